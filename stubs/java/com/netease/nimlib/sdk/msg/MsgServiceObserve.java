// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        StubServer.observe(StubServer.RECEIVE_MESSAGE, observer, register);
    }

    /** The signed-in account's own sent messages, once the server answered (status success or fail). */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        StubServer.observe(StubServer.MSG_STATUS, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        StubServer.observe(StubServer.RECENT_CONTACT, observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        StubServer.observe(StubServer.RECENT_DELETED, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        StubServer.observe(StubServer.CUSTOM_NOTIFICATION, observer, register);
    }
}
