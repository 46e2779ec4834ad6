/*
 * Checks that Preferences2 saves the stick URL into the "Demo" shared preferences under zixun_url
 * and keeps team notes per team id. It then checks that the Discover tab reads the saved URL to
 * set its pin button text.
 */
package com.netease.nim.uikit.impl.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.ui.EaseTitleBar;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;
import com.norvarex.app1.main.fragment.DiscoverSubFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.chat.core.home.fragment.MainTabFragment;

public class Preferences2Test extends AppTestBase {

    @Test
    public void savedStickUrlIsKeptInDemoPrefsAndShownByDiscover() throws Exception {
        // Nothing has been saved yet, so the getter returns null.
        assertNull(Preferences2.getKeyStickUrl());
        Preferences2.saveKeyStickUrl("http://127.0.0.1/site/news");
        Preferences2.saveKeyTeamNote("100001", "群公告");
        assertEquals("http://127.0.0.1/site/news", context().getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("zixun_url", null));
        assertEquals("群公告", Preferences2.getKeyTeamNote("100001"));
        // Notes are keyed by team id, so another id has none.
        assertNull(Preferences2.getKeyTeamNote("100002"));

        // the Discover page's pin button reads it: a saved page shows "取消置顶"
        signIn("1001", "alice123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabFragment main = (MainTabFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_tab_container);
        Fragment[] d = new Fragment[1];
        // Discover is a child fragment of MainTabFragment that appears later, so the test polls
        // until it exists and has its view.
        waitFor(() -> (d[0] = main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoverSubFragment).findFirst().orElse(null)) != null && d[0].getView() != null);
        EaseTitleBar bar = d[0].getView().findViewById(R.id.title_bar);
        assertEquals("取消置顶", bar.rightTextView.getText().toString());
    }
}
