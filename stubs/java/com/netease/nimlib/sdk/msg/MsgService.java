// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The signed-in account's messages and recent contacts (see StubServer for the failure codes). */
public class MsgService {
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        StubServer.setParser(parser);
    }

    /** Stored on this device and the receivers'; the status observers see success, or fail with the code. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend argument is ignored in this stub; in the SDK, true marks the message as a
        // retry of one whose send failed.
        if (StubServer.getSignedInAccount() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        message.setFromAccount(StubServer.getSignedInAccount());
        return StubServer.result(StubServer.route(message), null);
    }

    /** Kept on this device only; notify: the receive-message and recent-contact observers see it. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        String me = StubServer.getSignedInAccount();
        if (me == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        StubServer.store(me, message, notify);
        if (notify) {
            List<IMMessage> l = new ArrayList<>();
            l.add(message);
            StubServer.notifyObservers(StubServer.RECEIVE_MESSAGE, l);
        }
        return StubServer.success(null);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return StubServer.result(StubServer.deliverNotification(StubServer.getSignedInAccount(), notification), null);
    }

    /** Newest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        if (StubServer.getSignedInAccount() == null) {
            return new ArrayList<>();
        }
        List<RecentContact> list;
        synchronized (StubServer.class) {
            list = new ArrayList<>(StubServer.myRecents().values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return StubServer.success(queryRecentContactsBlock());
    }

    /** Stores the contact as given (tag, extension) and tells the recent-contact observers. */
    public void updateRecent(RecentContact recent) {
        if (recent == null || StubServer.getSignedInAccount() == null) {
            return;
        }
        synchronized (StubServer.class) {
            StubServer.myRecents().put(StubServer.key(recent.getContactId(), recent.getSessionType()), recent);
        }
        List<RecentContact> l = new ArrayList<>();
        l.add(recent);
        StubServer.notifyObservers(StubServer.RECENT_CONTACT, l);
    }

    public void deleteRecentContact(RecentContact recent) {
        if (recent == null || StubServer.getSignedInAccount() == null) {
            return;
        }
        RecentContact gone;
        synchronized (StubServer.class) {
            gone = StubServer.myRecents().remove(StubServer.key(recent.getContactId(), recent.getSessionType()));
        }
        if (gone != null) {
            StubServer.notifyObservers(StubServer.RECENT_DELETED, gone);
        }
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        if (StubServer.getSignedInAccount() == null) {
            return;
        }
        RecentContact rc;
        synchronized (StubServer.class) {
            rc = StubServer.myRecents().get(StubServer.key(sessionId, type));
        }
        if (rc != null && rc.getUnreadCount() > 0) {
            rc.setUnreadCount(0);
            updateRecent(rc);
        }
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact rc : queryRecentContactsBlock()) {
            n += rc.getUnreadCount();
        }
        return n;
    }

    /** Deletes this device's messages of the session; the recent contact stays. */
    public void clearChattingHistory(String sessionId, SessionTypeEnum type) {
        if (StubServer.getSignedInAccount() == null) {
            return;
        }
        synchronized (StubServer.class) {
            StubServer.myHistories().remove(StubServer.key(sessionId, type));
        }
    }

    /** Deletes every message on this device; clearRecent: the recent contacts too. */
    public void clearMsgDatabase(boolean clearRecent) {
        if (StubServer.getSignedInAccount() == null) {
            return;
        }
        synchronized (StubServer.class) {
            StubServer.myHistories().clear();
            if (clearRecent) {
                StubServer.myRecents().clear();
            }
        }
    }

    /**
     * Up to limit messages of anchor's session older (QUERY_OLD) or newer (QUERY_NEW) than the anchor; an anchor of time 0
     * with QUERY_OLD means from the newest. asc: oldest first, else newest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (StubServer.class) {
            List<IMMessage> all = StubServer.sessionMessages(anchor.getSessionId(), anchor.getSessionType());
            if (all != null) {
                boolean old = direction == QueryDirectionEnum.QUERY_OLD;
                long t = old && anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
                int idx = -1;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).isTheSame(anchor)) {
                        idx = i;
                    }
                }
                for (int i = 0; i < all.size(); i++) {
                    IMMessage m = all.get(i);
                    boolean take = idx >= 0 ? (old ? i < idx : i > idx) : (old ? m.getTime() <= t : m.getTime() > t);
                    if (take) {
                        result.add(m);
                    }
                }
                if (result.size() > limit) {
                    result = new ArrayList<>(old ? result.subList(result.size() - limit, result.size()) : result.subList(0, limit));
                }
            }
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return StubServer.success(result);
    }

    /**
     * Text messages of anchor's session older than the anchor (time 0: all) whose text holds keyword, from one of
     * fromAccounts (null or empty: anyone); the newest limit of them, oldest first.
     */
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (StubServer.class) {
            List<IMMessage> all = StubServer.sessionMessages(anchor.getSessionId(), anchor.getSessionType());
            if (all != null) {
                for (IMMessage m : all) {
                    if (m.getMsgType() == MsgTypeEnum.text && m.getContent() != null && m.getContent().contains(keyword)
                            && (anchor.getTime() == 0 || m.getTime() < anchor.getTime())
                            && (fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(m.getFromAccount()))) {
                        result.add(m);
                    }
                }
            }
        }
        if (result.size() > limit) {
            result = new ArrayList<>(result.subList(result.size() - limit, result.size()));
        }
        return StubServer.success(result);
    }
}
