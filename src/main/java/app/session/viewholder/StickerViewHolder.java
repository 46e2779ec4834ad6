/*
 * Renders a sticker message as an image loaded by Glide. inflateContentView finds the ImageView
 * once. Each bind then resolves the attachment's catalog and chartlet through StickerManager into
 * a URI to load.
 */
package app.session.viewholder;

import android.widget.ImageView;

import com.norvarex.app1.R;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.StickerAttachment;

public class StickerViewHolder extends MsgViewHolderBase {

    public StickerViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private ImageView stickerImage;


    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_sticker;
    }

    @Override
    public void inflateContentView() {
        stickerImage = findViewById(R.id.message_item_sticker_image);
    }

    @Override
    public void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        // A message with no attachment returns before any URI is resolved or any load is started.
        if (attachment == null) {
            return;
        }
        String sticker = StickerManager.getInstance().getStickerUri(attachment.getCatalog(),
                attachment.getChartlet());

        // override(500) asks Glide for a 500 by 500 pixel target instead of the view's own size,
        // and a failed load shows nim_default_img_failed.
        com.bumptech.glide.Glide.with(context)
                .load(sticker)
                .apply(new com.bumptech.glide.request.RequestOptions().override(500)
                        .error(R.drawable.nim_default_img_failed))
                .into(stickerImage);
    }

    @Override
    public int leftBackground() {
        // Returns 0 for either direction instead of a drawable or colour resource id.
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }
}
