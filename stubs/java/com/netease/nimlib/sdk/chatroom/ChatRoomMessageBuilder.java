// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.UUID;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage m = new ChatRoomMessage(UUID.randomUUID().toString(), roomId, MsgTypeEnum.custom,
                StubServer.getSignedInAccount(), System.currentTimeMillis());
        m.setAttachment(attachment);
        return m;
    }
}
