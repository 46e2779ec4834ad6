package com.netease.nim.uikit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvarex.app1.AppConstant;
import com.norvarex.app1.AppTestBase;

import org.junit.After;
import org.junit.Test;

/** The invite and kick notification flags are answered as AppConstant holds them (they were dropped before). */
public class MemberNotificationFlagsTest extends AppTestBase {

    @After
    public void restore() {
        AppConstant.SHOW_INVITE_MEMBER_NOTIFICATION = true;
        AppConstant.SHOW_KICK_MEMBER_NOTIFICATION = true;
    }

    @Test
    public void inviteAndKickFlagsFollowAppConstant() {
        assertTrue(MethodUtil.isShowInviteMemberNotification());
        assertTrue(MethodUtil.isShowKickMemberNotification());
        AppConstant.SHOW_INVITE_MEMBER_NOTIFICATION = false;
        assertFalse(MethodUtil.isShowInviteMemberNotification());
        assertTrue(MethodUtil.isShowKickMemberNotification());
        AppConstant.SHOW_KICK_MEMBER_NOTIFICATION = false;
        assertFalse(MethodUtil.isShowKickMemberNotification());
    }
}
