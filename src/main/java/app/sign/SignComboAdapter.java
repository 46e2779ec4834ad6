/*
 * Binds each sign-in streak cell in a RecyclerView list: a status icon, a connecting line and a
 * day label for each SignComboBean. The count given to the constructor marks the final position
 * (count - 1), which gets a gift icon and no trailing line. Today's cell gets a larger icon and
 * the label 今天.
 */
package app.sign;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvarex.app1.Entity.SignComboBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class SignComboAdapter extends BaseQuickAdapter<SignComboBean, BaseViewHolder> {
    /**
     * Position count - 1 is the one treated as last. For example, count 7 makes position 6 the
     * gift cell and hides its line.
     */
    private int count;

    public SignComboAdapter(RecyclerView recyclerView, int layout, List<SignComboBean> data, int count) {
        super(recyclerView, layout, data);
        this.count = count;
    }

    /**
     * Sets both sides from dp_30 for today and from dp_25 otherwise. One branch runs on every
     * bind, so a recycled cell never keeps the size of the item it showed before.
     */
    private void updateCheckSize(boolean isToday, ImageView imageView) {
        if (isToday) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = (int) mContext.getResources().getDimension(R.dimen.dp_30);
            lp.width = (int) mContext.getResources().getDimension(R.dimen.dp_30);
            imageView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = (int) mContext.getResources().getDimension(R.dimen.dp_25);
            lp.width = (int) mContext.getResources().getDimension(R.dimen.dp_25);
            imageView.setLayoutParams(lp);
        }
    }

    private void bindComboItem(boolean isSign, boolean isToday, BaseViewHolder helper, int pos, final int comboDay) {
        helper.setImageResource(R.id.sign_check_combo, (pos == count - 1) ? (isSign ? R.drawable.sign_gift_on : R.drawable.sign_gift_off) : (isSign ? R.drawable.sign_combo_on : R.drawable.sign_combo_off));
        helper.setBackgroundRes(R.id.sign_check_combo_line, isSign ? R.color.sign_check_line_on : R.color.sign_check_line_off);
        // A cell with comboDay 3 reads 3天 unless it is today.
        helper.setText(R.id.sign_check_combo_day, isToday ? "今天" : comboDay + "天");
    }


    @Override
    public void convert(BaseViewHolder helper, SignComboBean item, int position, boolean isScroller) {
        helper.setVisible(R.id.sign_check_combo_line, position != count - 1);

        ImageView imageView = (ImageView) helper.convertView.findViewById(R.id.sign_check_combo);
        if (item.isToday()) updateCheckSize(true, imageView);
        else updateCheckSize(false, imageView);

        bindComboItem(item.isCombo(), item.isToday(), helper, position, item.getComboDay());
    }
}
