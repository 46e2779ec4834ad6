/*
 * Lists wallet records in a ListView, one row per WalletBean.DataBean, each with a title, a
 * formatted time and a signed, coloured amount. Rows are inflated once and reused through a
 * ViewHolder stored in the view's tag. setItems swaps the whole list and refreshes the view.
 */
package app.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.app1.Entity.WalletBean;
import com.norvarex.app1.R;

import app.avatar.KitHelper;
import app.avatar2.AppUtils;

import java.math.BigDecimal;
import java.util.List;

public class WalletAdapter extends BaseAdapter {

    /**
     * This field is public and replaced wholesale by setItems. getCount and getItem read it
     * directly, so it must not be null while the list is shown.
     */
    public List<WalletBean.DataBean> items;
    private Context context;

    private String account;

    public WalletAdapter(List<WalletBean.DataBean> items, Context context) {
        this.items = items;
        this.context = context;

        account = KitHelper.getAccount();
    }

    @Override
    public WalletBean.DataBean getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the reference rather than copying the list, then notifies the adapter so the
     * ListView re-queries the count and rows.
     */
    public void setItems(List<WalletBean.DataBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the three TextViews, found once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.titleView = rootView.findViewById(R.id.tv_title);
            this.timeView = rootView.findViewById(R.id.tv_time);
            this.amountView = rootView.findViewById(R.id.tv_amount);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across setItems.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new row is inflated with a new
        // holder attached. Otherwise the holder set earlier is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets the title, the amount text and its colour, so a reused row keeps
        // nothing from its previous item.
        WalletBean.DataBean item = getItem(position);

        // Types 0, 4, 5 and 6 are incoming (+, green). Types 1 and 3 are outgoing (-, black). Type
        // 2 shows the amount unchanged, in black.
        if (item.type == 0) {
            holder.titleView.setText("充值");
            holder.amountView.setText("+" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));

        } else if (item.type == 1) {
            holder.titleView.setText("提现");
            holder.amountView.setText("-" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.black));

        } else if (item.type == 2) {
            holder.titleView.setText("转账");
            holder.amountView.setText(item.amount.toString());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.black));

        } else if (item.type == 3) {
            holder.titleView.setText("发红包");
            holder.amountView.setText("-" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.black));

        } else if (item.type == 4) {
            holder.titleView.setText("收红包");
            holder.amountView.setText("+" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));

        } else if (item.type == 5) {
            holder.titleView.setText("红包退回");
            holder.amountView.setText("+" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));

        } else if (item.type == 6) {
            holder.titleView.setText("签到奖励");
            holder.amountView.setText("+" + item.amount);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));

        } else if (item.type == 7) {
            holder.titleView.setText("后台修正");

            // Adjustments carry their own sign. A positive amount shows as +amount in green;
            // otherwise the row shows a minus sign and the magnitude in black, so -12.50 shows as
            // -12.50.
            if (item.amount.compareTo(BigDecimal.ZERO) > 0) {
                holder.amountView.setText("+" + item.amount);
                holder.amountView.setTextColor(context.getResources().getColor(R.color.green));

            } else {
                // 金额本身为负，取绝对值避免显示两个负号
                holder.amountView.setText("-" + item.amount.abs());
                holder.amountView.setTextColor(context.getResources().getColor(R.color.black));
            }

        } else {
            // An unknown type shows its raw number as the title and the amount unchanged, with no
            // sign added, in black.
            holder.titleView.setText(String.valueOf(item.type));
            holder.amountView.setText(item.amount.toString());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // createtime is turned into its decimal string by concatenation, and
        // AppUtils.formatTimestamp renders that string for the time column.
        holder.timeView.setText(AppUtils.formatTimestamp(item.createtime + ""));


        return convertView;
    }

}
