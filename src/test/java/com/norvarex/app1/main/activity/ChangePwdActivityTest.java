/*
 * Walks the change-password form through each refusal in order, then a successful change. Missing
 * old, new or confirmation fields and a mismatched confirmation are reported at once by toast. A
 * wrong old password needs a server reply, so the test waits for that one. A success finishes the
 * screen, signs the account out and starts the main activity with an APP_QUIT extra, after which
 * the test signs in with the new password.
 */
package com.norvarex.app1.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.netease.nimlib.sdk.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePwdActivityTest extends AppTestBase {

    /**
     * Sets all three fields and taps submit. The same activity is reused, so each call replaces
     * the previous text.
     */
    private static void fill(ChangePwdActivity a, String old, String pwd, String pwd2) {
        ((EditText) a.findViewById(R.id.et_pwd_old)).setText(old);
        ((EditText) a.findViewById(R.id.et_pwd_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_pwd_new2)).setText(pwd2);
        a.findViewById(R.id.btn_modify_pwd).performClick();
    }

    @Test
    public void checksThenChangeLogsOutToLogin() throws Exception {
        signIn("1001", "alice123");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(a, "", "", "");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(a, "alice123", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fill(a, "alice123", "newpass1", "");
        assertEquals("请确认新密码", ShadowToast.getTextOfLatestToast());
        fill(a, "alice123", "newpass1", "newpass2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(a, "wrong", "newpass1", "newpass1");
        // Only this refusal needs a server answer, so it is awaited rather than read at once.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        fill(a, "alice123", "newpass1", "newpass1");
        waitFor(a::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertTrue(main.hasExtra("APP_QUIT"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After a successful change, the stub server no longer holds a signed-in account.
        assertNull(StubServer.getSignedInAccount());
        signIn("1001", "newpass1");
    }
}
