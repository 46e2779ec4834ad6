/*
 * Exercises the signed-in main screen against the stub server. The tests cover tabs and services
 * at start, the "+" menu, scan results, update prompts, first-run prompts, server pushes that wipe
 * history or ban login, token expiry and notification taps. open() signs in as 1001 and sets the
 * screen up, while nextStarted, menu and shownWithMessage read what the screen started or showed
 * through Robolectric shadows. Several tests change server.data or a user record to steer the
 * app's branches, and waitFor is used wherever the app acts after a server reply.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.AppConfig;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.ExploreContentFragment;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.AddFriendActivity;
import com.norvarex.app1.contact.activity.UserProfileActivity;
import com.norvarex.app1.login.LoginActivity;
import com.norvarex.app1.main.KeepAliveService;
import com.norvarex.app1.team.activity.AdvancedTeamJoinActivity;
import com.norvarex.app1.team.activity.AdvancedTeamSearchActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.avatar.KitHelper;
import app.avatar.prefs.DemoPrefs;
import app.chat.core.home.fragment.MainTabFragment;

public class MainActivityTest extends AppTestBase {

    /**
     * Signs in before the activity is built, and returns the controller so tests can destroy the
     * activity or send it new intents.
     */
    private ActivityController<MainActivity> open() throws Exception {
        signIn("1001", "alice123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return c;
    }

    /**
     * Consumes the next started intent and reduces it to a comparable string. The result is the
     * component class name, or the action for an implicit intent such as a URL view, or null when
     * nothing was started.
     */
    private static String nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** Opens the "+" menu and taps the item with this title. */
    private void menu(MainActivity a, String title) {
        a.findViewById(R.id.more).performClick();
        // The latest popup window shown by the application is taken to be the menu just opened.
        PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) w.getContentView();
        // Each child row is expected to be a TextView whose text is the item title.
        for (int k = 0; k < rows.getChildCount(); k++) {
            if (title.equals(((TextView) rows.getChildAt(k)).getText().toString())) {
                rows.getChildAt(k).performClick();
                return;
            }
        }
        // Fails the test rather than returning quietly when no row matches.
        fail("no menu item " + title);
    }

    private static AlertDialog shownWithMessage(String message) {
        // Only androidx AlertDialogs that are still showing are matched, so dismissed prompts and
        // platform dialogs are skipped. The first one whose message equals the given text is
        // returned, or null if none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView m = d.findViewById(android.R.id.message);
                if (m != null && message.contentEquals(m.getText())) return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTabsStartsServicesAndBackGoesToFirstTab() throws Exception {
        ActivityController<MainActivity> c = open();
        MainActivity a = c.get();
        MainTabFragment tabs = (MainTabFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_tab_container);
        ViewPager pager = a.findViewById(R.id.main_tab_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // KeepAliveService must be started before LogoutService, because each call takes the next
        // started service in order.
        assertEquals(KeepAliveService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(LogoutService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        // speaking limit from /api/user/ismustmobile (A10)
        waitFor(() -> AppConfig.LIMIT_SPEAK && TeamMessageFragment.MUTE_DELAY == 5000);

        // the explore tab hosts the page the server names
        ExploreContentFragment explore = (ExploreContentFragment) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExploreContentFragment).findFirst().get();
        waitFor(() -> explore.getChildFragmentManager().findFragmentById(R.id.explore_web_container) != null);
        // The URL reaches the web fragment as its "url" argument and uses the stub server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/site/explorer", explore.getChildFragmentManager()
                .findFragmentById(R.id.explore_web_container).getArguments().getString("url"));

        // From the last tab, the first back press returns to tab 0 instead of leaving. A second
        // back press at tab 0 still does not finish the activity.
        tabs.switchTab(3, null);
        a.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // EventBus user click from the sessions list (A12)
        EventBus.getDefault().post(new CommonRecentViewHolder.UserInfoBean("1002"));
        assertEquals(UserProfileActivity.class.getName(), nextStarted(a));

        // Destroying the screen stops LogoutService.
        c.destroy();
        assertEquals(LogoutService.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void plusMenuItemsOpenTheirScreens() throws Exception {
        MainActivity a = open().get();
        // Two seconds of main-looper time are run before the menu is used, so delayed start-up
        // work is done first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        menu(a, "添加好友");
        assertEquals(AddFriendActivity.class.getName(), nextStarted(a));
        menu(a, "扫一扫");
        // Scanning is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        menu(a, "搜索高级群");
        assertEquals(AdvancedTeamSearchActivity.class.getName(), nextStarted(a));
        // Cleared so that the following peeks only see what the create-team item starts.
        shadowOf(a).clearNextStartedActivities();
        menu(a, "创建高级群");
        // The selector start is awaited because it does not happen within the tap itself.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult select = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        // The contact selector must be started with request code 2.
        assertEquals(2, select.requestCode);

        // the server refuses team creation when its switch is off and the account is not "sup"
        server.data.getAsJsonObject("shell").getAsJsonObject("settings").addProperty("createteam", 0);
        shadowOf(a).clearNextStartedActivities();
        menu(a, "创建高级群");
        waitFor(() -> "您没有创建群的权限".equals(ShadowToast.getTextOfLatestToast()));
        // Refused, so nothing at all is started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void scanResultIsRoutedByItsContent() throws Exception {
        MainActivity a = open().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Each row pairs a scanned text with what it must open. A user code leads to the profile
        // and a team code to the join screen. A web URL leads to an implicit view intent, which
        // nextStarted reports by its action.
        String[][] cases = {
                {"imim-user-1002", UserProfileActivity.class.getName()},
                {"imim-team-100001", AdvancedTeamJoinActivity.class.getName()},
                {"http://127.0.0.1:18080/page", Intent.ACTION_VIEW},
        };
        for (String[] k : cases) {
            shadowOf(a).clearNextStartedActivities();
            menu(a, "扫一扫");
            Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
            // Delivers the scanner's result with the scanned text in the codedContent extra.
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", k[0]));
            // The scanned text is used as the failure message, so a failing row names itself.
            assertEquals(k[0], k[1], nextStarted(a));
        }
        shadowOf(a).clearNextStartedActivities();
        menu(a, "扫一扫");
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "just text"));
        // Text matching none of the patterns is shown back as a toast.
        assertEquals("just text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateIsOfferedWhenTheServerHasANewerVersion() throws Exception {
        open();
        // The dialog appears only after the version check answers, and its title names version
        // 1.03.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本：1.03", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mandatoryUpdateOpensTheDownloadAndComesBack() throws Exception {
        // Setting updateType to "1" in the stub server's version record makes the update
        // mandatory.
        server.data.getAsJsonObject("version").addProperty("updateType", "1");
        MainActivity a = open().get();
        waitFor(() -> shownWithMessage("发现重要版本，请马上下载更新") != null);
        AlertDialog d = shownWithMessage("发现重要版本，请马上下载更新");
        // Tapping the positive button opens the download URL in an implicit view intent.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        // The download URL points at the stub server's upload path.
        assertEquals("http://127.0.0.1:" + server.port() + "/upload/newapp.apk", view.getDataString());
        // the same prompt is up again: it cannot be dismissed
        assertFalse(d.isShowing());
        assertNotNull(shownWithMessage("发现重要版本，请马上下载更新"));
    }

    @Test
    public void firstRunAndOverlayPromptsAreShownUntilTurnedOff() throws Exception {
        open();
        String notify = "为了避免出现无法收到消息提醒或悬浮通知不显示的情况，请将本APP通知调高优先级";
        String overlay = "该权限未开启会导致部分提醒功能不能正常使用";
        // Both prompts appear on the first open, and that open also clears the first-run flag.
        assertNotNull(shownWithMessage(notify));
        assertFalse(DemoPrefs.isFirstRun());
        // The neutral button on the overlay prompt turns the window preference off.
        shownWithMessage(overlay).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DemoPrefs.isWindowEnabled());

        // Earlier dialogs are forgotten so the lookups below only see what the second activity
        // shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With first run over and the window preference off, neither prompt appears again.
        assertNull(shownWithMessage(notify));
        assertNull(shownWithMessage(overlay));
    }

    @Test
    public void serverNotificationWipesHistorySetsSupAndLogsOut() throws Exception {
        MainActivity a = open().get();
        // A message in the chat between 1001 and 1002 gives the wipe something to delete.
        StubServer.sendText("1002", "1001", SessionTypeEnum.P2P, "hi");
        // The user's server record is flagged for clearing, and the wait below ends when the flag
        // is back to 0.
        server.user("1001").addProperty("isclear", 1);
        // The push carries isclear and issup as JSON in a custom notification from admin.
        StubServer.sendCustomNotification("admin", "1001", SessionTypeEnum.P2P, "{\"isclear\":1,\"issup\":1}");
        waitFor(() -> server.user("1001").get("isclear").getAsInt() == 0);
        assertTrue(StubServer.messagesOf("1001", "1002", SessionTypeEnum.P2P).isEmpty());
        assertTrue(LogoutService.isSup);

        // An islogin of 0 logs the user out. The screen finishes, a toast explains why, login
        // opens, and both the local and the server sessions are cleared.
        StubServer.sendCustomNotification("admin", "1001", SessionTypeEnum.P2P, "{\"islogin\":0}");
        waitFor(a::isFinishing);
        assertEquals("已被限制登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
        assertNull(KitHelper.getAccount());
        assertNull(StubServer.getSignedInAccount());
    }

    @Test
    public void expiredTokenLeadsBackToLogin() throws Exception {
        MainActivity a = open().get();
        // Cleared first so that the awaited peek below can only be the quit intent.
        shadowOf(a).clearNextStartedActivities();
        KitHelper.setToken("expired");
        // any signed request now answers 101: here the profile tab asks for its check-in state again
        a.sendBroadcast(new Intent("MSG_REFRESH_PAGE"));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent quit = shadowOf(a).getNextStartedActivity();
        // The quit intent carries APP_QUIT, and the server session is already gone.
        assertTrue(quit.hasExtra("APP_QUIT"));
        assertNull(StubServer.getSignedInAccount());

        assertTrue(a.isFinishing());
        // the old screen is finishing, so the quit intent starts a new one, which goes to login
        MainActivity next = Robolectric.buildActivity(MainActivity.class, quit).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(next));
    }

    @Test
    public void pushedLoginBanAsksThenLogsOutAndSwitchBroadcastShowsFirstTab() throws Exception {
        MainActivity a = open().get();
        ViewPager pager = a.findViewById(R.id.main_tab_pager);
        // The pager starts on the last tab so that the switch broadcast has to move it.
        pager.setCurrentItem(3);
        a.sendBroadcast(new Intent(MainActivity.ACTION_SWITCH_MAIN_FRAGMENT));
        waitFor(() -> pager.getCurrentItem() == 0);

        shadowOf(a).clearNextStartedActivities();
        // This push nests islogin inside data as the string "0", with type 1. Unlike the flat
        // numeric form earlier, it shows a toast and a dialog first instead of logging out at
        // once.
        StubServer.sendCustomNotification("admin", "1001", SessionTypeEnum.P2P, "{\"type\":1,\"data\":{\"islogin\":\"0\"}}");
        waitFor(() -> "你被限制登录了!".equals(ShadowToast.getTextOfLatestToast()));
        android.app.AlertDialog ban = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你被限制登录了", shadowOf(ban).getMessage().toString());
        // Only confirming the dialog signs the user out and finishes the screen with an APP_QUIT
        // intent.
        ban.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(StubServer.getSignedInAccount());
        assertTrue(shadowOf(a).getNextStartedActivity().hasExtra("APP_QUIT"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void notificationIntentOpensItsSession() throws Exception {
        signIn("1001", "alice123");
        // The notification extra holds a text message built for a P2P session with 1002.
        Intent tap = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                MessageBuilder.createTextMessage("1002", SessionTypeEnum.P2P, "hi"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The main screen opens that P2P session and stays open beneath it.
        assertEquals(P2PMessageActivity.class.getName(), nextStarted(a));
        assertFalse(a.isFinishing());
    }
}
