/*
 * Checks the feedback screen. An empty submission is refused with a toast, while filled content is
 * sent, thanked and closes the screen. The second test reads what the stub backend stored to
 * confirm that the typed contact reached it.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void emptyRefusedThenSentAndClosed() throws Exception {
        signIn("1001", "alice123");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.feedback_commit).performClick();
        assertEquals("请输入反馈的内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.feedback_commit).performClick();
        // Sending is asynchronous, and the screen finishing marks the send as complete.
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedContactIsSent() throws Exception {
        signIn("1001", "alice123");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("希望增加夜间模式");
        ((EditText) a.findViewById(R.id.et_feedback_contact)).setText("alice@example.com");
        a.findViewById(R.id.feedback_commit).performClick();
        waitFor(a::isFinishing);
        // The backend keeps received feedback in a private static list, which is read here by
        // reflection. The test assumes the list held nothing before, because entry 0 is taken to
        // be this test's submission.
        Field f = Class.forName("backend.ContactRoutes").getDeclaredField("feedback");
        f.setAccessible(true);
        assertEquals("alice@example.com", ((List<Map<String, Object>>) f.get(null)).get(0).get("contact"));
    }
}
