/*
 * Binds DiscoverBean.DataBean entries to rows inflated from discover_item, reusing the row the
 * ListView passes in. Each bind picks the icon source in order: a local resource id, then a URL
 * loaded by Glide, then the default web drawable.
 */
package app.avatar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvarex.app1.Entity.DiscoverBean;
import com.norvarex.app1.R;

import java.util.List;

/** Rows of the Discover list: the entry's icon (resource or URL) and name. */
public class DiscoverAdapter extends BaseAdapter {
    private final List<DiscoverBean.DataBean> beans;
    private final Context context;

    public DiscoverAdapter(List<DiscoverBean.DataBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle; a recycled row keeps its old icon
        // and name until both are set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_item, parent, false);
        }
        DiscoverBean.DataBean bean = beans.get(position);
        ImageView icon = convertView.findViewById(R.id.discover_item_icon);
        // A nonzero resource id wins over any URL; 0 means the entry has no local icon.
        if (bean.iconResId != 0) {
            icon.setImageResource(bean.iconResId);
        } else if (!TextUtils.isEmpty(bean.icon)) {
            // Glide shows the web drawable while loading, then draws the image into this row's
            // ImageView.
            Glide.with(context).load(bean.icon).placeholder(R.drawable.discover_web).into(icon);
        } else {
            icon.setImageResource(R.drawable.discover_web);
        }
        ((TextView) convertView.findViewById(R.id.discover_item_name)).setText(bean.name);
        return convertView;
    }
}
