/*
 * Picks an image through PickImageAction's flow and sends it as a snap-chat custom message.
 * onPicked wraps the chosen file in a SnapChatAttachment that carries its path and size.
 */
package app.session.action;

import com.norvarex.app1.R;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.extension.SnapChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class SnapChatAction extends PickImageAction {

    public SnapChatAction() {
        super(R.drawable.message_plus_snapchat_selector, R.string.input_panel_snapchat, false);
    }

    @Override
    public void onPicked(File file) {
        FileAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        // The size is taken from file.length(), in bytes.
        attachment.setSize(file.length());
        // 消息不存历史、不漫游、不多端同步
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        // The fixed label serves as the message content, while the attachment carries the image
        // itself.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "阅后即焚", attachment, config);
        sendMessage(message);
    }
}
