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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        StubServer.registerUser("1003", "Carol", "nim-carol");
        StubServer.makeFriends("1001", "1002");
        StubServer.unlinkFriends("1002", "1003");
    }

    /** The IM stand-in outlives the test: put back what these tests change, and unregister the screens' observers. */
    @After
    public void restore() {
        for (ActivityController<?> c : opened) c.destroy();
        StubServer.blacklist("1001").remove("1002");
        StubServer.muteList("1001").remove("1002");
        StubServer.friendRequests("1003").remove("1002");
        StubServer.unlinkFriends("1001", "1002");
        StubServer.makeFriends("1001", "1002");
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
        signIn("1001", "alice123");
        StubServer.sendText("1002", "1001", SessionTypeEnum.P2P, "hi");
        ActivityController<UserProfileActivity> c = open("1002");
        UserProfileActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.begin_chat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add_buddy).getVisibility());
        assertEquals("1002", ((TextView) a.findViewById(R.id.userid).findViewById(R.id.value)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gender_img).getVisibility());

        ViewGroup toggles = a.findViewById(R.id.toggle_layout);
        toggles.getChildAt(0).findViewById(R.id.user_profile_toggle).performClick();
        waitFor(() -> "关闭消息提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("1002"));
        toggles.getChildAt(1).findViewById(R.id.user_profile_toggle).performClick();
        waitFor(() -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NIMClient.getService(FriendService.class).isInBlackList("1002"));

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
    public void clearHistory() throws Exception {
        signIn("1001", "alice123");
        StubServer.sendText("1002", "1001", SessionTypeEnum.P2P, "hi");
        UserProfileActivity a = open("1002").get();
        a.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(StubServer.messagesOf("1001", "1002", SessionTypeEnum.P2P).isEmpty());
    }

    /** The sup account 1003 clears both sides from 1001's profile; 1001's app drops its history when the command arrives. */
    @Test
    public void supClearsBothSides() throws Exception {
        StubServer.makeFriends("1001", "1003");
        signIn("1001", "alice123");
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        StubServer.sendText("1003", "1001", SessionTypeEnum.P2P, "hi");
        StubServer.sendText("1001", "1003", SessionTypeEnum.P2P, "hello");

        signIn("1003", "carol123");
        LogoutService.clearEnabled = true;
        UserProfileActivity a = open("1001").get();
        a.findViewById(R.id.friend_clear).performClick();
        confirm();
        assertTrue(StubServer.messagesOf("1003", "1001", SessionTypeEnum.P2P).isEmpty());

        signIn("1001", "alice123");
        assertTrue(StubServer.messagesOf("1001", "1003", SessionTypeEnum.P2P).isEmpty());
    }

    /** 1004 is unknown to the backend, so its detail request fails; the command still reaches its session. */
    @Test
    public void clearBothSidesWithoutUserDetail() throws Exception {
        StubServer.registerUser("1004", "Dave", "nim-dave");
        signIn("1003", "carol123");
        StubServer.sendText("1004", "1003", SessionTypeEnum.P2P, "hi");
        LogoutService.clearEnabled = true;
        UserProfileActivity a = open("1004").get();
        a.findViewById(R.id.friend_clear).performClick();
        confirm();
        assertTrue(StubServer.messagesOf("1003", "1004", SessionTypeEnum.P2P).isEmpty());
    }

    @Test
    public void resumeAddsNoSecondNoticeRow() throws Exception {
        signIn("1001", "alice123");
        AppConstant.SHOW_DELETE_FRIEND = false;
        ActivityController<UserProfileActivity> c = open("1002");
        c.pause().resume();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.toggle_layout)).getChildCount());
    }

    /** Muting 1002 touches neither the own profile (no switch) nor 1003's notice switch. */
    @Test
    public void muteOfAnotherAccountLeavesTheSwitch() throws Exception {
        signIn("1001", "alice123");
        open("1001");
        UserProfileActivity a = open("1003").get();
        NIMClient.getService(FriendService.class).setMessageNotify("1002", false);
        settle();
        ViewGroup toggles = a.findViewById(R.id.toggle_layout);
        assertTrue(((CompoundButton) toggles.getChildAt(0).findViewById(R.id.user_profile_toggle)).isChecked());
    }

    @Test
    public void removeFriend() throws Exception {
        signIn("1001", "alice123");
        UserProfileActivity a = open("1002").get();
        a.findViewById(R.id.remove_buddy).performClick();
        confirm();
        waitFor(a::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("1002"));
    }

    @Test
    public void strangerAddFriendThroughVerifyDialog() throws Exception {
        signIn("1002", "bob123");
        UserProfileActivity a = open("1003").get();
        assertEquals(View.GONE, a.findViewById(R.id.begin_chat).getVisibility());
        a.findViewById(R.id.add_buddy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog verify = ShadowDialog.getLatestDialog();
        View root = verify.getWindow().getDecorView();
        find(root, EditText.class, null).setText("我是Bob");
        find(root, Button.class, "发送").performClick();
        waitFor(() -> "添加好友请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.friendRequests("1003").contains("1002"));
    }
}
