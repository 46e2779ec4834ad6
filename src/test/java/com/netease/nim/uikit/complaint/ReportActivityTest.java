/*
 * Opens the report screen for account 1002 and shows that an empty report is refused with a toast
 * while the screen stays open. It then submits text and checks that the screen closes and that the
 * stub backend recorded the reporter, the target and the content.
 */
package com.netease.nim.uikit.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.UikitRoutes;

public class ReportActivityTest extends AppTestBase {

    @Test
    public void emptyRefusedThenReportedAndClosed() throws Exception {
        signIn("1001", "alice123");
        Intent intent = new Intent(context(), ReportActivity.class).putExtra("account", "1002");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // With the text field empty, the commit is refused without a request and the screen stays
        // open.
        a.findViewById(R.id.feedback_commit).performClick();
        assertEquals("请输入投诉的内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_report_content)).setText("发布广告");
        a.findViewById(R.id.feedback_commit).performClick();
        // The screen finishing is the sign that the request completed, so the toast and the stored
        // report are checked after it.
        waitFor(a::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UikitRoutes.reports.size());
        // The reporter is the signed-in account, while the target comes from the intent's account
        // extra.
        assertEquals("1001", UikitRoutes.reports.get(0).get("reporter"));
        assertEquals("1002", UikitRoutes.reports.get(0).get("account"));
        assertEquals("发布广告", UikitRoutes.reports.get(0).get("content"));
    }
}
