/*
 * Sends a custom message into the current session saying that a red packet was opened by the
 * current user. The constructor fixes the peer account, session id, session type and the
 * ModuleProxy that does the sending. sendOpenedMessage then looks up the current user, builds a
 * RedPacketOpenedAttachment and wraps it in a custom message with history, push and unread
 * counting turned off, then hands it to the proxy.
 */
package app.redpacket;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.extension.RedPacketOpenedAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import app.avatar.KitHelper;

public class RedPacketOpenedNotifier {
    private String peerAccount;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private ModuleProxy moduleProxy;

    public RedPacketOpenedNotifier(String peerAccount, String sessionId, SessionTypeEnum typeEnum, ModuleProxy moduleProxy) {
        this.peerAccount = peerAccount;
        this.sessionId = sessionId;
        this.sessionType = typeEnum;
        this.moduleProxy = moduleProxy;
    }

    /**
     * 发送红包已领取消息
     */
    public void sendOpenedMessage(String senderAccount, String packetId, boolean isLucky) {
        // Without a proxy nothing can be sent, so the call ends before any lookup.
        if (moduleProxy == null) {
            return;
        }
        // The current user's info comes from the UIKit provider; if it is not available, the
        // message is dropped without notice.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(KitHelper.getAccount());
        if (userInfo == null)
            return;
        RedPacketOpenedAttachment attachment;
        // When the packet's sender is the peer itself, the current user's account is passed as
        // both account arguments; otherwise the peer account goes first.
        if (senderAccount.equals(peerAccount)) {
            attachment = RedPacketOpenedAttachment.obtain(
                    userInfo.getAccount(),
                    userInfo.getAccount(),
                    packetId,
                    isLucky);
        } else {
            attachment = RedPacketOpenedAttachment.obtain(
                    peerAccount,
                    userInfo.getAccount(),
                    packetId,
                    isLucky);
        }
        String content = attachment.getDesc(sessionType, sessionId);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enablePush = false;
        config.enableUnreadCount = false;

        // 构造发送消息

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, content, attachment, config);

        // 发送消息
        moduleProxy.sendMessage(message);
    }
}
