// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.chatroom.adapter): the chat-room message list. The app opens no chat
// room; the type exists for the view holders that tell the two list kinds apart.
package com.netease.nim.uikit.business.chatroom.adapter;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;

public class ChatRoomMsgAdapter extends MsgAdapter {
    public ChatRoomMsgAdapter(Container container) {
        super(container);
    }
}
