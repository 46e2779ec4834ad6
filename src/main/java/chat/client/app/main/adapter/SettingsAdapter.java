/*
 * Binds SettingItem rows to one of four layouts chosen by the item's type. That type is also the
 * ListView view type, so a recycled row only comes back to items of the same type. The header
 * reads the signed-in account and name from KitHelper on every bind, and plain rows copy all their
 * fields each time. Only header and plain rows are clickable.
 */
package chat.client.app.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.app1.R;

import java.util.List;

import app.avatar.KitHelper;
import chat.client.app.main.model.SettingItem;

/** Shows SettingItems: the signed-in user's header, plain rows, spaces and dividers. */
public class SettingsAdapter extends BaseAdapter {

    public interface SwitchChangeListener {
        void onSwitchChange(SettingItem item, boolean isChecked);
    }

    private final Context context;
    private final SwitchChangeListener switchListener;
    private final List<SettingItem> items;

    public SettingsAdapter(Context context, SwitchChangeListener switchListener, List<SettingItem> items) {
        this.context = context;
        this.switchListener = switchListener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; the four SettingItem types are 0 to 3,
        // so adding a type means raising this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used directly as the view type, so it must stay between 0 and 3.
        return items.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        int type = items.get(position).getType();
        return type == SettingItem.TYPE_DEFAULT || type == SettingItem.TYPE_HEAD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (item.getType()) {
            case SettingItem.TYPE_SPACE:
                // Space and divider layouts have nothing to bind, so a recycled one is returned
                // unchanged; the view type guarantees it is the right layout.
                return convertView != null ? convertView : inflater.inflate(R.layout.setting_space_item, parent, false);
            case SettingItem.TYPE_DIVIDER:
                return convertView != null ? convertView : inflater.inflate(R.layout.setting_divider_item, parent, false);
            case SettingItem.TYPE_HEAD:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_head_item, parent, false);
                }
                // Avatar, name and account are reloaded on every bind, so the header always shows
                // KitHelper's current session.
                KitHelper.loadUserAvatar((ImageView) convertView.findViewById(R.id.setting_head_avatar));
                // An empty or null display name falls back to the account id.
                String name = KitHelper.getDisplayName();
                ((TextView) convertView.findViewById(R.id.setting_head_name))
                        .setText(TextUtils.isEmpty(name) ? KitHelper.getAccount() : name);
                ((TextView) convertView.findViewById(R.id.setting_head_account))
                        .setText(context.getString(R.string.setting_account, KitHelper.getAccount()));
                return convertView;
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.setting_item, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.setting_item_icon)).setImageResource(item.getIconRes());
                ((TextView) convertView.findViewById(R.id.setting_item_title)).setText(item.getTitle());
                ((TextView) convertView.findViewById(R.id.setting_item_detail)).setText(item.getDetail());
                // Every field is set on each bind because a recycled row still shows the previous
                // item's icon, title, detail and indicator; a null detail leaves the text empty.
                convertView.findViewById(R.id.setting_item_indicator)
                        .setVisibility(item.isIndicatorVisible() ? View.VISIBLE : View.GONE);
                return convertView;
        }
    }
}
