/*
 * Checks how the main activity handles call-related intent extras. While an AVChatActivity for
 * account 1002 is alive, INTENT_ACTION_AVCHAT sends the user back to it. After that activity is
 * destroyed, the same extra starts nothing. An intent marked as coming from a call notification
 * instead opens the caller's one-to-one chat session.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityAvChatTest extends AppTestBase {

    @Test
    public void avChatExtrasReturnToTheCallOrOpenTheCallersSession() throws Exception {
        signIn("1001", "alice123");
        // The call screen stays set up until it is destroyed below, and during that time it counts
        // as an ongoing call.
        ActivityController<AVChatActivity> call = Robolectric.buildActivity(AVChatActivity.class,
                new Intent().putExtra(AVChatExtras.EXTRA_ACCOUNT, "1002")).setup();
        Intent back = new Intent().putExtra("INTENT_ACTION_AVCHAT", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, back).setup();
        MainActivity a = c.get();
        assertEquals(AVChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // once the call has ended, the same extra opens nothing
        call.destroy();
        // Cleared so that the null peek below reflects only the second newIntent.
        shadowOf(a).clearNextStartedActivities();
        c.newIntent(back);
        assertNull(shadowOf(a).peekNextStartedActivity());

        c.newIntent(new Intent().putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true).putExtra(AVChatExtras.EXTRA_ACCOUNT, "1002"));
        Intent session = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), session.getComponent().getClassName());
        // The session is chosen by the caller's account taken from EXTRA_ACCOUNT.
        assertEquals("1002", session.getStringExtra(MessageFragment.EXTRA_ACCOUNT));
    }
}
