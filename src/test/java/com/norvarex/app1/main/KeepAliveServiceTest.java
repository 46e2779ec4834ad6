/*
 * Starts the keep-alive service and checks its foreground notification. The notification text must
 * match, and firing its content intent must open the main activity with FLAG_ACTIVITY_SINGLE_TOP
 * set.
 */
package com.norvarex.app1.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KeepAliveServiceTest extends AppTestBase {

    @Test
    public void tappingTheForegroundNotificationOpensMainActivity() throws Exception {
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class).create().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("欢迎使用", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Masking keeps only that one flag, so other flags on the intent cannot fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
