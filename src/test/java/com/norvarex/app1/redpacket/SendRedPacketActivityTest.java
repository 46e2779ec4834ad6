/*
 * Drives a one-to-one red packet from end to end. Alice opens a chat with Bob, taps the red-packet
 * action, fills SendRedPacketActivity and pays on the keypad, and the screen's result is then
 * handed back to the chat. A wrong pay password must leave the balance untouched and empty the
 * box, while the right one debits the amount and leaves the packet unaccepted on the server. A
 * second test checks the amount preview and the commit button when the input cannot be parsed.
 */
package com.norvarex.app1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.extension.RedPacketAttachment;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** E1, E4: a one-to-one red packet from the chat's 红包 action through the pay keypad. */
public class SendRedPacketActivityTest extends RedPacketFlow {

    @Test
    public void wrongPasswordClearsTheBoxRightOneSendsThePacket() throws Exception {
        signIn("1001", "alice123");
        Activity chat = openChat("1002", false);
        ShadowActivity.IntentForResult request = tapRedPacket(chat);
        assertEquals("1002", request.intent.getStringExtra("recv_id"));

        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, request.intent).setup().get();
        ((EditText) send.findViewById(R.id.et_money)).setText("8.8");
        send.findViewById(R.id.bt_commit).performClick();

        typePassword("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(boxEmpty());
        // Still 500.00, because the rejected password must not debit anything.
        assertEquals("500.00", balance("1001"));

        typePassword("123456");
        waitFor(send::isFinishing);
        // The chat gets the send screen's result only through this forwarding, and the packet
        // message read below is expected after it.
        returnResult(chat, request, send);

        List<IMMessage> received = StubServer.messagesOf("1002", "1001", SessionTypeEnum.P2P);
        RedPacketAttachment packet = (RedPacketAttachment) received.get(received.size() - 1).getAttachment();
        assertEquals("恭喜发财", packet.getRpContent());
        // 500.00 minus the 8.8 sent gives 491.20.
        assertEquals("491.20", balance("1001"));
        // An isaccept of 0 means Bob has not opened the packet yet, so the server still reports it
        // as unaccepted.
        assertEquals(0, post("1002", com.netease.nim.uikit.rest.Host.getApi_WalletIsAcceptRed(), "redid", packet.getRpId())
                .getAsJsonObject("data").get("isaccept").getAsInt());
    }

    @Test
    public void unparseableAmountDisablesTheButton() throws Exception {
        signIn("1001", "alice123");
        Intent intent = new Intent(context(), SendRedPacketActivity.class).putExtra("recv_id", "1002");
        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
        EditText money = send.findViewById(R.id.et_money);
        // A valid amount goes in first, so the next edit has to turn the preview and the button
        // back off rather than find them already off.
        money.setText("8.8");
        money.setText(".");
        assertEquals("¥0.00", ((TextView) send.findViewById(R.id.tv_money)).getText().toString());
        assertFalse(send.findViewById(R.id.bt_commit).isClickable());
    }
}
