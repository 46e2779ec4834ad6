/*
 * Shows a vibration message as a single line of title text taken from its VibratorAttachment. The
 * text view is found once at inflation and refilled on every bind.
 */
package app.session.viewholder;

import android.widget.TextView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.VibratorAttachment;

public class VibratorViewHolder extends MsgViewHolderBase {

    public VibratorViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private TextView titleText;

    /**
     * Holds the attachment from the most recent bind and is overwritten only when the message has
     * one.
     */
    private VibratorAttachment vibratorAttachment;


    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_vibrator;
    }

    @Override
    public void inflateContentView() {
        titleText =  view.findViewById(R.id.nim_message_item_vibrator_txt);

    }

    @Override
    public void bindContentView() {
        // With no attachment the method returns early, so neither this field nor the title text is
        // updated.
        if (message.getAttachment() == null) {
            return;
        }

        vibratorAttachment = (VibratorAttachment) message.getAttachment();
        titleText.setText(vibratorAttachment.getTitle());
    }


    @Override
    public boolean onItemLongClick() {
        // Every long click is reported as handled with no action taken.
        return true;
    }

}
