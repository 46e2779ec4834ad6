/*
 * Checks the older team red-packet screen, SendGroupRedPacketActivity, in fixed-amount mode, where
 * the amount field is per packet. The first test sends 3 packets of 2 to recv_id 100001 and
 * expects 6 to be charged, so 500.00 becomes 494.00. The second names one team member as target,
 * which charges a single packet even though the count is 4.
 */
package com.norvarex.app1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E3: the older team screen; switched to fixed amounts it charges amount times count. */
public class SendGroupRedPacketActivityTest extends RedPacketFlow {

    @Test
    public void fixedModeChargesEachPacket() throws Exception {
        signIn("1001", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGroupRedPacketActivity.class).putExtra("recv_id", "100001");
        SendGroupRedPacketActivity send = Robolectric.buildActivity(SendGroupRedPacketActivity.class, intent).setup().get();
        // tv_change switches to fixed mode, which relabels the amount field as 单个金额 and hides
        // tv_pin.
        send.findViewById(R.id.tv_change).performClick();
        assertEquals("单个金额", ((TextView) send.findViewById(R.id.tv_1)).getText().toString());
        assertEquals(View.GONE, send.findViewById(R.id.tv_pin).getVisibility());
        ((EditText) send.findViewById(R.id.et_money)).setText("2");
        ((EditText) send.findViewById(R.id.et_count)).setText("3");
        send.findViewById(R.id.bt_commit).performClick();
        typePassword("123456");
        waitFor(send::isFinishing);

        // -1 is the value of Activity.RESULT_OK.
        assertEquals(-1, shadowOf(send).getResultCode());
        assertEquals("494.00", balance("1001"));
    }

    @Test
    public void fixedPacketForOneMemberChargesOnePacket() throws Exception {
        signIn("1001", "alice123");
        String teamId = StubServer.createTeam("1001", "Fans", TeamTypeEnum.Advanced, "1002").getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendGroupRedPacketActivity.class).putExtra("recv_id", teamId);
        SendGroupRedPacketActivity send = Robolectric.buildActivity(SendGroupRedPacketActivity.class, intent).setup().get();
        send.findViewById(R.id.tv_change).performClick();
        ((EditText) send.findViewById(R.id.group_red_packet_user)).setText("1002");
        ((EditText) send.findViewById(R.id.et_money)).setText("2");
        ((EditText) send.findViewById(R.id.et_count)).setText("4");
        send.findViewById(R.id.bt_commit).performClick();
        typePassword("123456");
        waitFor(send::isFinishing);
        assertEquals("498.00", balance("1001"));
    }
}
