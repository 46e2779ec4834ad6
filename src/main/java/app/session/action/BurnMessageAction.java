/*
 * Input-panel action that sends a burn-type custom message. Each click builds a
 * BurnMessageAttachment from constant id, delay and text values and sends it with history storage
 * turned off.
 */
package app.session.action;

import com.norvarex.app1.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.extension.BurnMessageAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class BurnMessageAction extends BaseAction {
    public BurnMessageAction() {
        super(R.drawable.message_plus_rp_selector, R.string.burn_message);    }

    @Override
    public void onClick() {
        // These values are hard-coded, so every click sends the same attachment content.
        String accountId = "0";
        String delay = "5000";
        String text = "您好";
        String content = "请快点查阅哦";
        BurnMessageAttachment attachment = new BurnMessageAttachment();
        attachment.setId(accountId);
        attachment.setDelay(delay);
        attachment.setMessage(text);

        CustomMessageConfig config = new CustomMessageConfig();
        // Turns off server history for this message; the other config flags keep their defaults.
        config.enableHistory = false;

        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), content, attachment, config);
        sendMessage(message);
    }
}
