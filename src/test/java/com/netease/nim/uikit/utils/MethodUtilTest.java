/*
 * Checks MethodUtil, which reads AppConstant flags and starts app screens by class name under the
 * package head given to init. The @After method puts the package head back, because one test
 * switches it to an unknown package. That test shows a wrong head makes the flag checks answer
 * false and navigation start nothing, without anything being thrown.
 */
package com.netease.nim.uikit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.main.activity.UnserviceableActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MethodUtilTest extends AppTestBase {

    @After
    public void restore() {
        MethodUtil.init("com.norvarex.app1");
    }

    @Test
    public void flagsAndNavigationByName() {
        // isShowQrCode reads the current SHOW_TEAM_QR_CODE value on each call, so the flip is seen
        // at once.
        AppConstant.SHOW_TEAM_QR_CODE = false;
        assertFalse(MethodUtil.isShowQrCode());
        AppConstant.SHOW_TEAM_QR_CODE = true;
        assertTrue(MethodUtil.isShowQrCode());

        Application app = RuntimeEnvironment.getApplication();
        MethodUtil.startUnserviceable(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnserviceableActivity.class.getName(), started.getComponent().getClassName());

        // The P2P starter passes the peer in the account extra.
        MethodUtil.startP2P(app, "1002");
        assertEquals("1002", shadowOf(app).getNextStartedActivity().getStringExtra("account"));

        assertEquals("http://a.cn/x", MethodUtil.changeUrl("a.cn/x"));
        assertEquals("https://a.cn", MethodUtil.changeUrl("https://a.cn"));

        MethodUtil.init("com.elsewhere"); // a wrong package head: false and no navigation, nothing thrown
        assertFalse(MethodUtil.isShowQrCode());
        MethodUtil.startUnserviceable(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The invite and kick notification flags are answered as AppConstant holds them. */
    @Test
    public void inviteAndKickFlagsFollowAppConstant() {
        // Both flags start true, and turning one off leaves the other unchanged.
        assertTrue(MethodUtil.isShowInviteMemberNotification());
        assertTrue(MethodUtil.isShowKickMemberNotification());
        AppConstant.SHOW_INVITE_MEMBER_NOTIFICATION = false;
        assertFalse(MethodUtil.isShowInviteMemberNotification());
        assertTrue(MethodUtil.isShowKickMemberNotification());
        AppConstant.SHOW_KICK_MEMBER_NOTIFICATION = false;
        assertFalse(MethodUtil.isShowKickMemberNotification());
    }
}
