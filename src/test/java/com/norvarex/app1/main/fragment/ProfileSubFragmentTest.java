/*
 * Covers the profile tab of MainActivity: each row starts its own screen, and the check-in row's
 * tip follows the server and two broadcasts. open signs in as 1001, waits until the profile
 * fragment exists with its list view, and clears recorded starts. row then finds a row by title
 * and clicks it, and opened reads the screen that click started. Because row returns the same
 * SettingItem the list holds, a test can keep it and watch the fragment update it later.
 */
package com.norvarex.app1.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.nimlib.sdk.StubServer;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.UserProfileSettingActivity;
import com.norvarex.app1.main.activity.MainActivity;
import com.norvarex.app1.main.activity.SecurityActivity;
import com.norvarex.app1.main.activity.SettingsActivity;
import com.norvarex.app1.wallet.SignActivity;
import com.norvarex.app1.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import chat.client.app.main.model.SettingItem;

public class ProfileSubFragmentTest extends AppTestBase {

    /**
     * Set by open and used by row and opened, so open must run first in every test.
     */
    private MainActivity a;
    private ListView list;

    private void open() throws Exception {
        signIn("1001", "alice123");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DiscoverSubFragmentTest.tab(a, ProfileSubFragment.class) != null
                && DiscoverSubFragmentTest.tab(a, ProfileSubFragment.class).listView != null);
        list = DiscoverSubFragmentTest.tab(a, ProfileSubFragment.class).listView;
        shadowOf(a).clearNextStartedActivities();
    }

    private SettingItem row(String title) {
        for (int k = 0; k < list.getCount(); k++) {
            SettingItem item = (SettingItem) list.getItemAtPosition(k);
            // An empty title picks the head row, matched by TYPE_HEAD rather than by a title.
            if (title.equals(item.getTitle()) || (title.isEmpty() && item.getType() == SettingItem.TYPE_HEAD)) {
                list.performItemClick(null, k, k);
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String opened() {
        // Reads and consumes the next started activity, and throws a NullPointerException if the
        // click started nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        open();
        // The head row and the profile-data row both open UserProfileSettingActivity.
        row("");
        assertEquals(UserProfileSettingActivity.class.getName(), opened());
        row("我的钱包");
        assertEquals(WalletActivity.class.getName(), opened());
        row("签到");
        assertEquals(SignActivity.class.getName(), opened());
        row("安全与隐私");
        assertEquals(SecurityActivity.class.getName(), opened());
        row("我的资料");
        assertEquals(UserProfileSettingActivity.class.getName(), opened());
        row("设置");
        assertEquals(SettingsActivity.class.getName(), opened());

        StubServer.setMultiportPushConfig(true);
        // Turning the multiport push setting on at the server makes the tab toast the new value.
        waitFor(() -> "收到multiport push config：true".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkInTipFollowsTheServerAndTheBroadcasts() throws Exception {
        open();
        SettingItem sign = row("签到");
        waitFor(() -> sign.isIndicatorVisible());
        // The detail text must match exactly, including its trailing spaces.
        assertEquals("今天签到可得1个积分    ", sign.getDetail());

        // ACTION_REFRESH_GLOBAL_SIGN clears the tip: the indicator is hidden, the detail is empty
        // and the main tab's unread mark is gone.
        a.sendBroadcast(new Intent(ProfileSubFragment.ACTION_REFRESH_GLOBAL_SIGN));
        waitFor(() -> !sign.isIndicatorVisible());
        assertEquals("", sign.getDetail());
        assertEquals(View.GONE, a.findViewById(R.id.main_tab_unread).getVisibility());

        // ACTION_REFRESH_PAGE loads from the server again, and the server still offers the
        // check-in, so the tip comes back.
        a.sendBroadcast(new Intent(ProfileSubFragment.ACTION_REFRESH_PAGE));
        waitFor(sign::isIndicatorVisible);
        assertFalse(sign.getDetail().isEmpty());
        assertTrue(sign.isIndicatorVisible());
    }

    @Test
    public void expiredTokenReplyToTheMobileCheckDoesNotCrash() throws Exception {
        open();
        // Clearing the server's tokens makes the next call go out with a token the server no
        // longer holds.
        server.tokens.clear();
        DiscoverSubFragmentTest.tab(a, ProfileSubFragment.class).loadIsMustMobile();
        // The test passes if that reply is handled without throwing.
        settle();
    }
}
