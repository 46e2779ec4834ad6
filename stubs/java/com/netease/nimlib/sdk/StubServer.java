// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process. Stand-in only: no such class in the SDK.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The IM server and every account's device store, in memory. The services (AuthService, MsgService, FriendService,
 * TeamService, UserService) answer from here; a test or a run uses the "other side" methods to act as other accounts.
 * Observers and future callbacks are run on the main thread. Messages an account receives while signed out reach the
 * receive observers at its next login (offline sync).
 * <p>
 * Result codes given to RequestCallback.onFailed, as the real server uses them:
 * 302 wrong account or token; 404 no such user, not a friend, not in the list; 414 bad argument (e.g. yourself);
 * 801 team member limit exceeded; 802 not a member of the team; 803 no such team; 809 already in the team;
 * 7101 the receiver has blacklisted the sender; 1000 (local) nobody is signed in.
 */
public final class StubServer {
    public static final int OK = 200, LOGIN_FAILED = 302, NOT_FOUND = 404, BAD_ARGUMENT = 414, TEAM_MEMBER_LIMIT = 801,
            NOT_TEAM_MEMBER = 802, NO_TEAM = 803, ALREADY_IN_TEAM = 809, IN_BLACKLIST = 7101, NOT_SIGNED_IN = 1000;
    /** Observer channels (MsgServiceObserve, FriendServiceObserve, SettingsServiceObserver). */
    public static final String RECEIVE_MESSAGE = "receiveMessage", MSG_STATUS = "msgStatus", RECENT_CONTACT = "recentContact",
            RECENT_DELETED = "recentDeleted", CUSTOM_NOTIFICATION = "customNotification", FRIEND_CHANGED = "friendChanged",
            BLACK_LIST = "blackList", MUTE_LIST = "muteList", MULTIPORT_PUSH = "multiportPush";

    private static final Map<String, NimUserInfo> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Map<String, FriendEntry>> friends = new HashMap<>();
    private static final Map<String, Set<String>> friendRequests = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, Set<String>> mutes = new HashMap<>();
    private static final Map<String, Team> teams = new LinkedHashMap<>();
    /** account -> session key -> that account's stored messages, oldest first. */
    private static final Map<String, Map<String, List<IMMessage>>> histories = new HashMap<>();
    private static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    /** account -> messages it received while signed out, handed to the receive observers at its next login (offline sync). */
    private static final Map<String, List<IMMessage>> offline = new HashMap<>();
    private static final Map<String, List<Observer<Object>>> observers = new HashMap<>();
    private static long nextTeamId = 100001;
    private static long nextServerId = 1;
    private static String signedIn;
    private static MsgAttachmentParser parser;

    private StubServer() {
    }

    // ------------------------------------------------------------------ the "other side" (tests and runs)

    /** Creates or updates an account that can sign in with token; returns its user info (setters for more fields). */
    public static synchronized NimUserInfo registerUser(String account, String name, String token) {
        NimUserInfo u = users.get(account);
        if (u == null) {
            u = new NimUserInfo(account, name);
            users.put(account, u);
        } else {
            u.setName(name);
        }
        tokens.put(account, token);
        return u;
    }

    public static synchronized NimUserInfo getUser(String account) {
        return users.get(account);
    }

    /** Makes a and b friends of each other at once (observers told if one of them is signed in). */
    public static synchronized void makeFriends(String a, String b) {
        link(a, b);
        link(b, a);
    }

    /** account accepts the friend request requester sent with VERIFY_REQUEST; false if there was none. */
    public static synchronized boolean acceptFriendRequest(String account, String requester) {
        if (!set(friendRequests, account).remove(requester)) {
            return false;
        }
        makeFriends(account, requester);
        return true;
    }

    /** A team made by owner with the members (all joined at once); returns it with its new id. */
    public static synchronized Team createTeam(String owner, String name, TeamTypeEnum type, String... members) {
        Team t = new Team(String.valueOf(nextTeamId++), type, owner, name, 200);
        t.addMember(owner);
        for (String m : members) {
            t.addMember(m);
        }
        teams.put(t.getId(), t);
        return t;
    }

    /** from sends text to sessionId (an account for P2P, a team id for Team); returns the sender's copy. */
    public static IMMessage sendText(String from, String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new IMMessage(UUID.randomUUID().toString(), sessionId, type, MsgTypeEnum.text, from, System.currentTimeMillis());
        m.setContent(text);
        return send(from, m);
    }

    /**
     * from sends message (built with MessageBuilder; its session is from's side: the receiver account or the team):
     * stored for every receiver as a received message (custom attachments through toJson(false) and the registered
     * parser), the signed-in receiver's observers told. Returns the sender's copy; its status is fail if refused.
     */
    public static synchronized IMMessage send(String from, IMMessage message) {
        message.setFromAccount(from);
        route(message);
        return message;
    }

    /** from sends a custom notification to sessionId (an account or a team id). */
    public static synchronized void sendCustomNotification(String from, String sessionId, SessionTypeEnum type, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(sessionId);
        n.setSessionType(type);
        n.setContent(content);
        deliverNotification(from, n);
    }

    /** The setting changed on another device of the signed-in account. */
    public static void setMultiportPushConfig(boolean on) {
        notifyObservers(MULTIPORT_PUSH, on);
    }

    /** What account's device holds for a session (sessionId from that account's side), oldest first. */
    public static synchronized List<IMMessage> messagesOf(String account, String sessionId, SessionTypeEnum type) {
        List<IMMessage> list = history(account).get(key(sessionId, type));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Forgets the server's and devices' data (users, friends, teams, messages) and signs out; observers and the parser stay. */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        friends.clear();
        friendRequests.clear();
        blacklists.clear();
        mutes.clear();
        teams.clear();
        histories.clear();
        recents.clear();
        offline.clear();
        signedIn = null;
    }

    /** A new process (NIMClient.init with another Application): signed out, its observers and parser gone; stored data stays. */
    static synchronized void restart() {
        signedIn = null;
        observers.clear();
        parser = null;
    }

    // ------------------------------------------------------------------ backing for the services

    public static synchronized String getSignedInAccount() {
        return signedIn;
    }

    /** An account not known yet is created with this token (the app's backend hands tokens out); else the token must match. */
    public static synchronized int login(String account, String token) {
        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            return LOGIN_FAILED;
        }
        String known = tokens.get(account);
        if (known != null && !known.equals(token)) {
            return LOGIN_FAILED;
        }
        // An account with no token on file is created here with the given token and signed in,
        // unlike the real IM server, which answers 302 for an account never registered through its
        // server API.
        if (known == null) {
            registerUser(account, users.containsKey(account) ? users.get(account).getName() : account, token);
        }
        signedIn = account;
        List<IMMessage> missed = offline.remove(account);
        if (missed != null) {
            notifyObservers(RECEIVE_MESSAGE, missed);
        }
        return OK;
    }

    public static synchronized void logout() {
        signedIn = null;
    }

    public static synchronized void setParser(MsgAttachmentParser p) {
        parser = p;
    }

    public static synchronized Map<String, Team> teams() {
        return teams;
    }

    public static synchronized long newTeamId() {
        return nextTeamId++;
    }

    public static synchronized Set<String> blacklist(String account) {
        return set(blacklists, account);
    }

    public static synchronized Set<String> muteList(String account) {
        return set(mutes, account);
    }

    public static synchronized Set<String> friendRequests(String account) {
        return set(friendRequests, account);
    }

    public static synchronized Map<String, ? extends Friend> friendsOf(String account) {
        Map<String, FriendEntry> m = friends.get(account);
        return m == null ? Collections.<String, FriendEntry>emptyMap() : m;
    }

    public static synchronized List<NimUserInfo> allUsers() {
        return new ArrayList<>(users.values());
    }

    public static synchronized void unlinkFriends(String a, String b) {
        if (friends.containsKey(a) && friends.get(a).remove(b) != null && a.equals(signedIn)) {
            notifyObservers(FRIEND_CHANGED, new FriendChangedNotify(new ArrayList<Friend>(), list(b)));
        }
        if (friends.containsKey(b) && friends.get(b).remove(a) != null && b.equals(signedIn)) {
            notifyObservers(FRIEND_CHANGED, new FriendChangedNotify(new ArrayList<Friend>(), list(a)));
        }
    }

    /** Sets the signed-in account's alias/extension for a friend and tells the observers; false if not a friend. */
    public static synchronized boolean updateFriend(String friend, String alias, Map<String, Object> extension) {
        FriendEntry e = friends.containsKey(signedIn) ? friends.get(signedIn).get(friend) : null;
        if (e == null) {
            return false;
        }
        if (alias != null) {
            e.alias = alias;
        }
        if (extension != null) {
            e.extension = extension;
        }
        notifyObservers(FRIEND_CHANGED, new FriendChangedNotify(new ArrayList<Friend>(Collections.singletonList(e)), new ArrayList<String>()));
        return true;
    }

    public static void notifyBlackList(List<String> added, List<String> removed) {
        notifyObservers(BLACK_LIST, new BlackListChangedNotify(added, removed));
    }

    public static void notifyMute(String account, boolean mute) {
        notifyObservers(MUTE_LIST, new MuteListChangedNotify(account, mute));
    }

    /**
     * Sends message from its fromAccount: the sender's device stores it (status success, or fail with the code);
     * each receiver's device stores a received copy. Returns OK or the refusal code.
     */
    public static synchronized int route(IMMessage m) {
        String from = m.getFromAccount();
        if (from == null) {
            return NOT_SIGNED_IN;
        }
        List<String> receivers = new ArrayList<>();
        int code = OK;
        if (m.getSessionType() == SessionTypeEnum.P2P) {
            if (!users.containsKey(m.getSessionId())) {
                code = NOT_FOUND;
            } else if (set(blacklists, m.getSessionId()).contains(from)) {
                code = IN_BLACKLIST;
            } else {
                receivers.add(m.getSessionId());
            }
        } else if (m.getSessionType() == SessionTypeEnum.Team) {
            Team t = teams.get(m.getSessionId());
            if (t == null) {
                code = NO_TEAM;
            } else if (t.getMember(from) == null) {
                code = NOT_TEAM_MEMBER;
            } else {
                for (com.netease.nimlib.sdk.team.model.TeamMember tm : t.getMembers()) {
                    if (!tm.getAccount().equals(from)) {
                        receivers.add(tm.getAccount());
                    }
                }
            }
        }
        NimUserInfo sender = users.get(from);
        m.setFromNick(sender == null ? from : sender.getName());
        m.setDirect(MsgDirectionEnum.Out);
        m.setStatus(code == OK ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (code == OK) {
            m.setServerId(nextServerId++);
        }
        store(from, m, true);
        if (from.equals(signedIn)) {
            notifyObservers(MSG_STATUS, m);
        }
        for (String r : receivers) {
            IMMessage c = m.copy();
            c.setDirect(MsgDirectionEnum.In);
            if (m.getSessionType() == SessionTypeEnum.P2P) {
                c.setSessionId(from);
            }
            if (m.getMsgType() == MsgTypeEnum.custom && m.getAttachment() != null) {
                c.setAttachment(parser == null ? null : parser.parse(m.getAttachment().toJson(false)));
            }
            store(r, c, true);
            if (r.equals(signedIn)) {
                notifyObservers(RECEIVE_MESSAGE, list(c));
            } else {
                offline.computeIfAbsent(r, k -> new ArrayList<>()).add(c);
            }
        }
        return code;
    }

    /** Keeps msg on account's device (same uuid replaces) and updates its recent contact; notify: observers told. */
    public static synchronized void store(String account, IMMessage msg, boolean notify) {
        String k = key(msg.getSessionId(), msg.getSessionType());
        List<IMMessage> list = history(account).get(k);
        if (list == null) {
            list = new ArrayList<>();
            history(account).put(k, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTheSame(msg)) {
                list.remove(i);
                break;
            }
        }
        list.add(msg);
        RecentContact rc = recent(account).get(k);
        if (rc == null) {
            rc = new RecentContact(msg.getSessionId(), msg.getSessionType());
            recent(account).put(k, rc);
        }
        boolean unread = msg.getDirect() == MsgDirectionEnum.In && (msg.getConfig() == null || msg.getConfig().enableUnreadCount);
        rc.setLastMessage(msg, unread);
        if (notify && account.equals(signedIn)) {
            notifyObservers(RECENT_CONTACT, list(rc));
        }
    }

    /** The signed-in account's messages of one session, oldest first (a live list; null if none). */
    public static synchronized List<IMMessage> sessionMessages(String sessionId, SessionTypeEnum type) {
        return signedIn == null ? null : history(signedIn).get(key(sessionId, type));
    }

    public static synchronized Map<String, List<IMMessage>> myHistories() {
        return history(signedIn);
    }

    public static synchronized Map<String, RecentContact> myRecents() {
        return recent(signedIn);
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    /** Delivers n from `from` to its receivers; the signed-in one gets its observers and the app's broadcast. */
    public static synchronized int deliverNotification(String from, CustomNotification n) {
        if (from == null) {
            return NOT_SIGNED_IN;
        }
        n.setFromAccount(from);
        n.setTime(System.currentTimeMillis());
        boolean toMe;
        if (n.getSessionType() == SessionTypeEnum.Team) {
            Team t = teams.get(n.getSessionId());
            if (t == null) {
                return NO_TEAM;
            }
            toMe = signedIn != null && t.getMember(signedIn) != null && !signedIn.equals(from);
        } else {
            if (!users.containsKey(n.getSessionId())) {
                return NOT_FOUND;
            }
            toMe = n.getSessionId().equals(signedIn);
        }
        if (toMe) {
            notifyObservers(CUSTOM_NOTIFICATION, n);
            final Context ctx = NIMClient.getContext();
            if (ctx != null) {
                final Intent i = new Intent(ctx.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                        .setPackage(ctx.getPackageName()).putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", n);
                post(() -> ctx.sendBroadcast(i));
            }
        }
        return OK;
    }

    // ------------------------------------------------------------------ observers and futures

    @SuppressWarnings("unchecked")
    public static synchronized void observe(String channel, Observer<?> observer, boolean register) {
        List<Observer<Object>> list = observers.get(channel);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(channel, list);
        }
        list.remove(observer);
        if (register) {
            list.add((Observer<Object>) observer);
        }
    }

    /** Runs every observer of the channel with value on the main thread. */
    public static synchronized void notifyObservers(String channel, final Object value) {
        List<Observer<Object>> list = observers.get(channel);
        if (list == null) {
            return;
        }
        for (final Observer<Object> o : new ArrayList<>(list)) {
            post(() -> o.onEvent(value));
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> AbortableFuture<T> success(T value) {
        return new Result<>(OK, value);
    }

    public static <T> AbortableFuture<T> failure(int code) {
        return new Result<>(code, null);
    }

    /** code OK or a failure code; answers the callback on the main thread once it is set. */
    public static <T> AbortableFuture<T> result(int code, T value) {
        return new Result<>(code, value);
    }

    private static final class Result<T> implements AbortableFuture<T> {
        private final int code;
        private final T value;
        private volatile boolean aborted;

        Result(int code, T value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(() -> {
                if (aborted) {
                    return;
                }
                // Only onSuccess or onFailed is ever called in this stub. onException, which the
                // SDK's futures use to report a thrown error, is never reached.
                if (code == OK) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static final class FriendEntry implements Friend {
        final String account;
        String alias = "";
        Map<String, Object> extension;

        FriendEntry(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getAlias() {
            return alias;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public String getServerExtension() {
            return null;
        }
    }

    private static void link(String a, String b) {
        Map<String, FriendEntry> m = friends.get(a);
        if (m == null) {
            m = new LinkedHashMap<>();
            friends.put(a, m);
        }
        if (!m.containsKey(b)) {
            FriendEntry e = new FriendEntry(b);
            m.put(b, e);
            set(friendRequests, a).remove(b);
            if (a.equals(signedIn)) {
                notifyObservers(FRIEND_CHANGED, new FriendChangedNotify(new ArrayList<Friend>(Collections.singletonList(e)), new ArrayList<String>()));
            }
        }
    }

    private static Set<String> set(Map<String, Set<String>> map, String account) {
        Set<String> s = map.get(account);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(account, s);
        }
        return s;
    }

    private static Map<String, List<IMMessage>> history(String account) {
        Map<String, List<IMMessage>> h = histories.get(account);
        if (h == null) {
            h = new HashMap<>();
            histories.put(account, h);
        }
        return h;
    }

    private static Map<String, RecentContact> recent(String account) {
        Map<String, RecentContact> r = recents.get(account);
        if (r == null) {
            r = new LinkedHashMap<>();
            recents.put(account, r);
        }
        return r;
    }

    private static <T> List<T> list(T item) {
        List<T> l = new ArrayList<>();
        l.add(item);
        return l;
    }
}
