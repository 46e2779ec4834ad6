/*
 * Drives two web-page fragments inside a bare FragmentActivity under Robolectric and checks what
 * their WebViews load. The host helper attaches a fragment synchronously, so its view exists as
 * soon as the helper returns. The tests then read each WebView through Robolectric's
 * ShadowWebView. For the explore fragment they also post tab events on the default EventBus and
 * feed activity results back to its file chooser. At the end the explore fragment is hidden, to
 * show that tab events stop acting, and the activity is destroyed last.
 */
package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.ExploreContentFragment.TabSelectEvent;
import com.norvarex.app1.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebFragmentsTest extends AppTestBase {

    /**
     * Builds the activity and runs it to resumed with setup(), then adds the fragment into the
     * content view with commitNow. The synchronous commit is what makes getView() non-null right
     * after the call; a plain commit would leave the view unattached until the main looper ran.
     */
    private static ActivityController<FragmentActivity> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return c;
    }

    @Test
    public void webFragmentShowsItsHomePageAndKeepsLinksThere() {
        WebFragment f = new WebFragment();
        host(f);
        WebView web = f.getView().findViewById(R.id.web_fragment);
        // The fragment loads its fixed home page as soon as it is created.
        assertEquals("http://m.toutiao.com", shadowOf(web).getLastLoadedUrl());
        // Moves the view off the home page, so the check below can tell that the client's override
        // loaded the home page again rather than leaving this page or the tapped link.
        web.loadUrl("http://example.com/");
        // true: the WebView does not go on to load the tapped link itself
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/other"));
        // The last loaded page is the home page once more, not example.com and not the tapped
        // link, so the override itself reloads home.
        assertEquals("http://m.toutiao.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exploreWebFragmentFollowsTabEventsAndAnswersTheFileChooser() {
        ExploreWebFragment f = new ExploreWebFragment();
        Bundle args = new Bundle();
        // The fragment reads its start page from the "url" argument, so the argument has to be set
        // before the fragment is attached.
        args.putString("url", "http://127.0.0.1/site/explorer");
        f.setArguments(args);
        ActivityController<FragmentActivity> c = host(f);
        WebView web = f.getView().findViewById(R.id.explore_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/site/explorer", shadow.getLastLoadedUrl());

        // With no back history, a tab-0 event only shows a toast.
        EventBus.getDefault().post(new TabSelectEvent(0));
        assertEquals("已到首页", ShadowToast.getTextOfLatestToast());
        web.loadUrl("http://127.0.0.1/site/explorer/page2");
        // Tab 1 loads the start URL again, replacing page2.
        EventBus.getDefault().post(new TabSelectEvent(1));
        assertEquals("http://127.0.0.1/site/explorer", shadow.getLastLoadedUrl());
        shadow.setCanGoBack(true); // the page has history now
        // Now that canGoBack is true, tab 0 goes back one page instead of showing the toast.
        EventBus.getDefault().post(new TabSelectEvent(0));
        assertEquals(1, shadow.getGoBackInvocations());
        // Tab 2 reloads the current page.
        EventBus.getDefault().post(new TabSelectEvent(2));
        assertEquals(1, shadow.getReloadInvocations());

        List<Uri[]> answers = new ArrayList<>();
        // Opening the file chooser starts the image picker for a result, and the lambda collects
        // whatever the chooser answers.
        web.getWebChromeClient().onShowFileChooser(web, answers::add, null);
        Intent picker = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(PickImageActivity.class.getName(), picker.getComponent().getClassName());
        // On an OK result, the file_path extra becomes a single file Uri handed to the chooser
        // callback.
        shadowOf(c.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("file_path", "/tmp/pic.png"));
        assertEquals(Uri.fromFile(new File("/tmp/pic.png")), answers.get(0)[0]);
        web.getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // A cancelled result still answers the callback, with null, rather than leaving it
        // unanswered.
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // hidden, it ignores the tab events
        c.get().getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        EventBus.getDefault().post(new TabSelectEvent(2));
        // The count is still 1, so a hidden fragment does not reload on tab 2.
        assertEquals(1, shadow.getReloadInvocations());
        c.destroy();
    }
}
