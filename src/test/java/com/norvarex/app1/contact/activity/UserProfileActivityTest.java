package com.norvarex.app1.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.extension.ClearMemberAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivityTest extends AppTestBase {

    @Before
    public void seed() {
        AppConstant.SHOW_DELETE_FRIEND = true;
        StubServer.registerUser("alice", "Alice", "nim-alice");
        StubServer.registerUser("bob", "Bob", "nim-bob");
        StubServer.registerUser("carol", "Carol", "nim-carol");
        StubServer.makeFriends("alice", "bob");
        StubServer.unlinkFriends("bob", "carol");
    }

    /** The IM stand-in outlives the test: put back what these tests change, and unregister the screens' observers. */
    @After
    public void restore() {
        for (ActivityController<?> c : opened) c.destroy();
        StubServer.blacklist("alice").remove("bob");
        StubServer.muteList("alice").remove("bob");
        StubServer.friendRequests("carol").remove("bob");
        StubServer.unlinkFriends("alice", "bob");
        StubServer.makeFriends("alice", "bob");
        LogoutService.clearEnabled = false;
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private ActivityController<UserProfileActivity> open(String account) {
        Intent intent = new Intent(context(), UserProfileActivity.class).putExtra("account", account);
        ActivityController<UserProfileActivity> c = Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        opened.add(c);
        settle();
        return c;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                T v = find(((ViewGroup) root).getChildAt(k), type, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void friendTogglesPinAndAlias() throws Exception {
        signIn("alice", "alice123");
        StubServer.sendText("bob", "alice", SessionTypeEnum.P2P, "hi");
        ActivityController<UserProfileActivity> c = open("bob");
        UserProfileActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.begin_chat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add_buddy).getVisibility());
        assertEquals("bob", ((TextView) a.findViewById(R.id.userid).findViewById(R.id.value)).getText().toString());

        ViewGroup toggles = a.findViewById(R.id.toggle_layout);
        toggles.getChildAt(0).findViewById(R.id.user_profile_toggle).performClick();
        waitFor(() -> "关闭消息提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("bob"));
        toggles.getChildAt(1).findViewById(R.id.user_profile_toggle).performClick();
        waitFor(() -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NIMClient.getService(FriendService.class).isInBlackList("bob"));

        a.findViewById(R.id.sw_top).performClick();
        assertTrue(CommonUtil.isTagSet(NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0), 1L));

        a.findViewById(R.id.alias).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        UserProfileEditItemActivity e = Robolectric.buildActivity(UserProfileEditItemActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.contacts_input)).setText("老鲍");
        e.findViewById(R.id.contacts_action).performClick();
        waitFor(e::isFinishing);
        c.pause().resume();
        assertEquals("老鲍", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        assertEquals("昵称：Bob", ((TextView) a.findViewById(R.id.user_nick)).getText().toString());
    }

    @Test
    public void clearHistoryAndClearBothSides() throws Exception {
        signIn("alice", "alice123");
        StubServer.sendText("bob", "alice", SessionTypeEnum.P2P, "hi");
        LogoutService.clearEnabled = true;
        List<IMMessage> sent = new ArrayList<>();
        Observer<IMMessage> status = sent::add;
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(status, true);
        UserProfileActivity a = open("bob").get();

        a.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(StubServer.messagesOf("alice", "bob", SessionTypeEnum.P2P).isEmpty());

        a.findViewById(R.id.friend_clear).performClick();
        confirm();
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(status, false);
        IMMessage m = sent.get(sent.size() - 1);
        assertTrue(m.getAttachment() instanceof ClearMemberAttachment);
        assertTrue(m.getAttachment().toJson(false).contains("\"clear\":true"));
        assertEquals("1002", m.getSessionId());
    }

    @Test
    public void removeFriend() throws Exception {
        signIn("alice", "alice123");
        UserProfileActivity a = open("bob").get();
        a.findViewById(R.id.remove_buddy).performClick();
        confirm();
        waitFor(a::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("bob"));
        waitFor(() -> !server.data.getAsJsonArray("friends").toString().contains("\"bob\""));
    }

    @Test
    public void strangerAddFriendThroughVerifyDialog() throws Exception {
        signIn("bob", "bob123");
        UserProfileActivity a = open("carol").get();
        assertEquals(View.GONE, a.findViewById(R.id.begin_chat).getVisibility());
        a.findViewById(R.id.add_buddy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog verify = ShadowDialog.getLatestDialog();
        View root = verify.getWindow().getDecorView();
        find(root, EditText.class, null).setText("我是Bob");
        find(root, Button.class, "发送").performClick();
        waitFor(() -> "添加好友请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.friendRequests("carol").contains("bob"));
    }
}
