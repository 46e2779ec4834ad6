package app.redpacket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvarex.app1.Entity.RedPacketDetailBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;

import app.avatar.KitHelper;
import app.avatar2.AppUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lists the claims on one red packet and marks the lucky row with a badge.
 */
public class RedPacketDetailAdapter extends BaseAdapter {

    private Activity activity;

    private List<RedPacketDetailBean.DataBean.ListBean> items;

    /**
     * Highest createtime among the rows from the first one up to the row being bound.
     */
    private long latestTime = 0;

    /**
     * Compared with equals against each row's amount; when null, no row matches.
     */
    public BigDecimal luckyAmount;

    /**
     * Only 0 shows the lucky badge. Other values hide it on every row.
     */
    private int sortType;

    public RedPacketDetailAdapter(Activity activity, List<RedPacketDetailBean.DataBean.ListBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RedPacketDetailBean.DataBean.ListBean getItem(int position) {
        return items.get(position);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so set this before rows are bound or follow it with setItems.
     */
    public void setLuckyAmount(BigDecimal luckyAmount) {
        this.luckyAmount = luckyAmount;
    }

    public void setItems(List<RedPacketDetailBean.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // With a null parent, the root layout params of the item layout are ignored.
            view = LayoutInflater.from(activity).inflate(R.layout.red_detail_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        KitHelper.loadAvatarUrl(holder.avatarView, getItem(position).avatar);
        holder.nameView.setText(getItem(position).nickname);
        holder.timeView.setText(AppUtils.formatTimestamp(getItem(position).createtime + ""));
        holder.amountView.setText(getItem(position).amount + "USDT");

        // latestTime is taken over the rows up to this one, so the badge check does not depend on
        // binding order. With times 100 then 200, the row at 100 is checked against 100, so it can
        // match.
        latestTime = 0;
        for (int k = 0; k <= position; k++) {
            if (latestTime == 0 || latestTime < getItem(k).createtime) {
                latestTime = getItem(k).createtime;
            }
        }
        if (sortType == 0) {
            // The badge needs both the lucky amount and a createtime equal to the newest time among
            // the rows up to this one.
            if (getItem(position).amount.equals(luckyAmount) && latestTime == getItem(position).createtime) {
                holder.luckyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.luckyLayout.setVisibility(View.GONE);
            }
        } else {
            holder.luckyLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        public View itemView;
        public WxHeadImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView amountView;
        public ConstraintLayout luckyLayout;

        public ViewHolder(View view) {
            this.itemView = view;
            avatarView = (WxHeadImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            amountView = (TextView) view.findViewById(R.id.tv_money);
            luckyLayout = (ConstraintLayout) view.findViewById(R.id.red_pack_item_lucky_layout);
        }
    }
}
