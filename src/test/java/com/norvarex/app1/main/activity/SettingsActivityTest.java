/*
 * Checks the settings screen for signed-in account 1002. Row 1 opens the about screen. The log-out
 * button signs the account out, starts MainActivity with an APP_QUIT extra and finishes the
 * settings screen.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.nimlib.sdk.StubServer;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void aboutRowAndLogOutToTheQuitPath() throws Exception {
        signIn("1002", "bob123");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = s.findViewById(R.id.settings_listview);
        // Passing a null view is enough here, because the click is handled by position 1.
        list.performItemClick(null, 1, 1);
        assertEquals(AboutActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s.findViewById(R.id.settings_logout).performClick();
        assertNull(StubServer.getSignedInAccount());
        Intent quit = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.hasExtra("APP_QUIT"));
        assertTrue(s.isFinishing());
    }
}
