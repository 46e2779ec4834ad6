/*
 * Exercises the discover tab inside MainActivity. Its list starts with two built-in entries and
 * then appends web sites from the server's shell.sites data. A web entry swaps the list for an
 * in-tab WebView, and the built-in entries start other screens. openDiscover signs in, waits for
 * the full list and selects tab 1, then clears recorded starts so that each assertion sees only
 * what its own click opened. click finds an entry by name, and tab is shared with
 * ProfileSubFragmentTest to reach a child fragment of the main tab.
 */
package com.norvarex.app1.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.contact.activity.UserProfileActivity;
import com.norvarex.app1.main.activity.MainActivity;
import com.norvarex.app1.moments.MomentsActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.chat.core.home.fragment.MainTabFragment;

public class DiscoverSubFragmentTest extends AppTestBase {

    /**
     * Returns the first child fragment of MainTabFragment that is an instance of cls, or null
     * while none has been added, so callers can poll it inside waitFor.
     */
    static <T> T tab(MainActivity a, Class<T> cls) {
        MainTabFragment main = (MainTabFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_tab_container);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    private MainActivity openDiscover() throws Exception {
        signIn("1001", "alice123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four entries are the two built-in ones plus the two server sites used below, so the
        // sites reply has been applied before any click.
        waitFor(() -> tab(a, DiscoverSubFragment.class) != null && tab(a, DiscoverSubFragment.class).beans.size() == 4);
        ((MainTabFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_tab_container)).switchTab(1, null);
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static void click(DiscoverSubFragment d, String name) {
        ListView list = d.listView.getListView();
        for (int k = 0; k < d.beans.size(); k++) {
            if (name.equals(d.beans.get(k).name)) {
                // The adapter builds the row view for index k, and that view is passed with k as
                // both position and id.
                list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void listHasNativeAndServerEntriesAndPullReloads() throws Exception {
        MainActivity a = openDiscover();
        DiscoverSubFragment d = tab(a, DiscoverSubFragment.class);
        assertEquals("朋友圈", d.beans.get(0).name);
        assertEquals("扫一扫", d.beans.get(1).name);
        assertEquals("新闻资讯", d.beans.get(2).name);

        JsonObject site = new JsonObject();
        site.addProperty("type", 1);
        site.addProperty("name", "地图");
        site.addProperty("url", "http://127.0.0.1:18080/site/map");
        // Appending to the server's site list only changes the next reply, so the screen shows
        // nothing new until a refresh runs.
        server.data.getAsJsonObject("shell").getAsJsonArray("sites").add(site);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which is the path a pull gesture ends in. The lookup throws
        // NoSuchFieldException if the library has no field by that name.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(d.listView)).onRefresh();
        // The reload takes the count from 4 to 5, and the new site comes last, at index 4.
        waitFor(() -> d.beans.size() == 5);
        assertEquals("地图", d.beans.get(4).name);
    }

    @Test
    public void webEntryOpensItsPageAndOfflineShowsTheErrorPage() throws Exception {
        MainActivity a = openDiscover();
        DiscoverSubFragment d = tab(a, DiscoverSubFragment.class);
        click(d, "新闻资讯");
        // Opening a web entry shows the in-tab web container and hides the activity's own title
        // bar, so the page's title bar takes its place.
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.rl_webview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.title_bar).getVisibility());
        // The page URL is built from the server's port plus the site's path.
        assertEquals("http://127.0.0.1:" + server.port() + "/site/news", shadowOf(d.webView).getLastLoadedUrl());

        // pull-to-refresh may start only when the page is scrolled to its top
        SwipeRefreshLayout swipe = d.getView().findViewById(R.id.swipe_refresh);
        d.webView.scrollTo(0, 0);
        assertFalse(swipe.canChildScrollUp());
        d.webView.scrollTo(0, 40);
        assertTrue(swipe.canChildScrollUp());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a web entry loads the bundled error page instead of its own URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(d, "天气");
        assertEquals("file:///android_asset/error.html", shadowOf(d.webView).getLastLoadedUrl());

        // back to the list through the page's title
        java.util.ArrayList<View> back = new java.util.ArrayList<>();
        // The back control is found by its text inside the fragment's title bar, not by id, and
        // the first match is clicked.
        d.getView().findViewById(R.id.title_bar).findViewsWithText(back, "返回列表", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        // Going back restores both the list and the activity's title bar.
        assertEquals(View.VISIBLE, d.listView.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void nativeEntriesOpenMomentsAndTheScanner() throws Exception {
        MainActivity a = openDiscover();
        DiscoverSubFragment d = tab(a, DiscoverSubFragment.class);
        click(d, "朋友圈");
        assertEquals(MomentsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Clears the moments start so that the next lookup returns the scanner request.
        shadowOf(a).clearNextStartedActivities();
        click(d, "扫一扫");
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A scan result holding the prefix imim-user- followed by an id, here 1002, opens that
        // user's profile.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "imim-user-1002"));
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void scannedCodeWithTheAppPrefixButNoIdIsShownAsText() throws Exception {
        MainActivity a = openDiscover();
        click(tab(a, DiscoverSubFragment.class), "扫一扫");
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // The prefix with no id after it opens no profile; the raw scanned text is shown in a
        // toast instead.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "imim-user"));
        assertEquals("imim-user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenByThePagerBeforeItsSetupDoesNotCrash() {
        // setUserVisibleHint can come from a pager before the fragment has views, and it must
        // return without touching them.
        new DiscoverSubFragment().setUserVisibleHint(false);
    }

    @Test
    public void sitesReplyAfterLeavingIsDropped() throws Exception {
        signIn("1001", "alice123");
        // A plain FragmentActivity hosts the fragment, so no tab container is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverSubFragment d = new DiscoverSubFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, d).commitNow();
        // Because the fragment is removed right after it is added, the sites reply arrives only
        // after the fragment has left.
        host.getSupportFragmentManager().beginTransaction().remove(d).commitNow();
        settle();
        // Only the two built-in entries remain, which shows that the late reply was not appended.
        assertEquals(2, d.beans.size());
    }

    @Test
    public void pageFileChooserIsAnsweredWithThePickedFileOrNull() throws Exception {
        MainActivity a = openDiscover();
        DiscoverSubFragment d = tab(a, DiscoverSubFragment.class);
        List<Uri[]> answers = new ArrayList<>();
        // answers::add records each value the page's callback receives, so the list shows how many
        // times the chooser was answered and with what.
        d.webView.getWebChromeClient().onShowFileChooser(d.webView, answers::add, null);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PickImageActivity.class.getName(), picker.getComponent().getClassName());
        // A picked path is answered as a one-element array that holds its file Uri.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", "/tmp/pic.png"));
        assertEquals(Uri.fromFile(new File("/tmp/pic.png")), answers.get(0)[0]);

        d.webView.getWebChromeClient().onShowFileChooser(d.webView, answers::add, null);
        // Closing the picker without a pick still answers the second request, with null, so every
        // chooser request gets exactly one answer.
        PickImageHelper.onPickerClosed(false);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
