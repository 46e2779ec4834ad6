package app.sign;

import androidx.recyclerview.widget.RecyclerView;

import com.norvarex.app1.Entity.SignDateBean;
import com.norvarex.app1.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * Adapter for sign-in calendar cells.
 */
public class SignDateAdapter extends BaseQuickAdapter<SignDateBean, BaseViewHolder> {

    public SignDateAdapter(RecyclerView recyclerView, int layout, List<SignDateBean> data) {
        super(recyclerView, layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignDateBean item, int position, boolean isScroller) {

        // All three views are hidden first, as the cell may be recycled. Then type 0 shows the day
        // text, 1 shows the signed mark and 2 shows the red packet. Other types show nothing.
        helper.setVisible(R.id.sign_check_date_day, false);
        helper.setVisible(R.id.sign_check_date_is_sign, false);
        helper.setVisible(R.id.sign_check_date_redpack, false);
        switch (item.getType()) {
            case 0:
                helper.setVisible(R.id.sign_check_date_day, true);
                helper.setText(R.id.sign_check_date_day, item.getDayTab());
                break;
            case 1:
                helper.setVisible(R.id.sign_check_date_is_sign, true);
                break;
            case 2:
                helper.setVisible(R.id.sign_check_date_redpack, true);
                break;
        }
    }
}
