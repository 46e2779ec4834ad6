// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The signed-in account's friends, blacklist and muted accounts (failure codes: see StubServer). */
public class FriendService {
    private static String me() {
        return StubServer.getSignedInAccount();
    }

    public boolean isMyFriend(String account) {
        return me() != null && StubServer.friendsOf(me()).containsKey(account);
    }

    public List<String> getFriendAccounts() {
        return me() == null ? new ArrayList<String>() : new ArrayList<>(StubServer.friendsOf(me()).keySet());
    }

    public Friend getFriendByAccount(String account) {
        return me() == null ? null : StubServer.friendsOf(me()).get(account);
    }

    /** DIRECT_ADD: friends at once; VERIFY_REQUEST: a request the other side accepts later. 404 unknown, 414 yourself. */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = me();
        if (me == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        if (StubServer.getUser(data.getAccount()) == null) {
            return StubServer.failure(StubServer.NOT_FOUND);
        }
        if (data.getAccount().equals(me)) {
            return StubServer.failure(StubServer.BAD_ARGUMENT);
        }
        // In this stub, data.getMsg() is never read and no message goes with the request; in the
        // SDK, it is sent with the friend request to the other side.
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            StubServer.makeFriends(me, data.getAccount());
        } else if (!isMyFriend(data.getAccount())) {
            synchronized (StubServer.class) {
                StubServer.friendRequests(data.getAccount()).add(me);
            }
        }
        return StubServer.success(null);
    }

    /** Ends the friendship on both sides; 404 if not a friend. */
    public InvocationFuture<Void> deleteFriend(String account) {
        if (me() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        if (!isMyFriend(account)) {
            return StubServer.failure(StubServer.NOT_FOUND);
        }
        StubServer.unlinkFriends(me(), account);
        return StubServer.success(null);
    }

    /** ALIAS (String) and EXTENSION (Map); 404 if not a friend. */
    @SuppressWarnings("unchecked")
    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        if (me() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        boolean ok = StubServer.updateFriend(account, (String) fields.get(FriendFieldEnum.ALIAS),
                (Map<String, Object>) fields.get(FriendFieldEnum.EXTENSION));
        return ok ? StubServer.<Void>success(null) : StubServer.<Void>failure(StubServer.NOT_FOUND);
    }

    public boolean isInBlackList(String account) {
        synchronized (StubServer.class) {
            return me() != null && StubServer.blacklist(me()).contains(account);
        }
    }

    public List<String> getBlackList() {
        synchronized (StubServer.class) {
            return me() == null ? new ArrayList<String>() : new ArrayList<>(StubServer.blacklist(me()));
        }
    }

    /** The account's messages to the signed-in one are refused (7101) while listed; 404 unknown account. */
    public InvocationFuture<Void> addToBlackList(String account) {
        if (me() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        if (StubServer.getUser(account) == null) {
            return StubServer.failure(StubServer.NOT_FOUND);
        }
        boolean added;
        synchronized (StubServer.class) {
            added = StubServer.blacklist(me()).add(account);
        }
        if (added) {
            StubServer.notifyBlackList(new ArrayList<>(Collections.singletonList(account)), new ArrayList<String>());
        }
        return StubServer.success(null);
    }

    /** 404 if not in the blacklist. */
    public InvocationFuture<Void> removeFromBlackList(String account) {
        if (me() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        boolean removed;
        synchronized (StubServer.class) {
            removed = StubServer.blacklist(me()).remove(account);
        }
        if (!removed) {
            return StubServer.failure(StubServer.NOT_FOUND);
        }
        StubServer.notifyBlackList(new ArrayList<String>(), new ArrayList<>(Collections.singletonList(account)));
        return StubServer.success(null);
    }

    public boolean isNeedMessageNotify(String account) {
        synchronized (StubServer.class) {
            return me() == null || !StubServer.muteList(me()).contains(account);
        }
    }

    /** notify false mutes the account; the mute-list observers are told. 404 unknown account. */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (me() == null) {
            return StubServer.failure(StubServer.NOT_SIGNED_IN);
        }
        if (StubServer.getUser(account) == null) {
            return StubServer.failure(StubServer.NOT_FOUND);
        }
        synchronized (StubServer.class) {
            if (notify) {
                StubServer.muteList(me()).remove(account);
            } else {
                StubServer.muteList(me()).add(account);
            }
        }
        StubServer.notifyMute(account, !notify);
        return StubServer.success(null);
    }
}
