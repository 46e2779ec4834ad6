/*
 * Input-panel action that sends a dice custom message. It uses the chat-room builder when the
 * container is a chat room and the regular message builder otherwise.
 */
package app.session.action;

import com.norvarex.app1.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.extension.DiceAttachment;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DiceAction extends BaseAction {

    public DiceAction() {
        super(R.drawable.message_plus_vibrator_selector, R.string.input_panel_dice);
    }

    @Override
    public void onClick() {
        IMMessage message;
        DiceAttachment attachment = new DiceAttachment();
        // A null container falls through to the regular builder, which takes its session type from
        // getSessionType().
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
        } else {
            // The description of the attachment's value becomes the message content.
            message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment.getValue().getDesc(), attachment);
        }
        sendMessage(message);
    }

}
