/*
 * Drives the login screen through its account and password fields against the stub server. A
 * correct sign-in must finish the screen, start the main activity and leave the account, the token
 * and the isSup flag set. A wrong password or an empty field must leave the screen open, with a
 * toast giving the reason. isAllowedChar is checked on its own.
 */
package com.norvarex.app1.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nimlib.sdk.StubServer;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.LogoutService;
import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.avatar.KitHelper;

public class LoginActivityTest extends AppTestBase {

    /**
     * Each call builds a fresh activity, so a later submit never sees text from an earlier one.
     */
    private LoginActivity typeAndSubmit(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void signInOpensMainWithTheSessionFilled() {
        LoginActivity activity = typeAndSubmit("1003", "carol123");
        // Sign-in answers asynchronously, and the activity finishing is the signal that it
        // succeeded.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", KitHelper.getAccount());
        assertEquals("1003", StubServer.getSignedInAccount());
        // The token that KitHelper stored must be one the stub server issued.
        assertTrue(server.tokens.containsKey(KitHelper.getToken()));
        assertTrue(LogoutService.isSup);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheReason() {
        // The helper is cleared first so that the null account below shows this failed attempt
        // stored nothing.
        KitHelper.clear();
        LoginActivity activity = typeAndSubmit("1001", "nope");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(KitHelper.getAccount());

        // Empty fields are asserted without waiting, so these refusals are made at the tap, before
        // any reply could arrive.
        typeAndSubmit("", "x");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        typeAndSubmit("1001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowedCharsAreLettersDigitsAndChinese() {
        assertTrue(LoginActivity.isAllowedChar('a') && LoginActivity.isAllowedChar('Z') && LoginActivity.isAllowedChar('7'));
        assertTrue(LoginActivity.isAllowedChar('红'));
        // A lone high-surrogate char is refused, as are space and punctuation.
        assertFalse(LoginActivity.isAllowedChar(' ') || LoginActivity.isAllowedChar('!') || LoginActivity.isAllowedChar('\uD83D'));
    }
}
