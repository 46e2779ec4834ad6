/*
 * Sends team red packets in a three-member team, starting from the chat's red-packet action and
 * going through GroupRedPacketActivity. openForm signs in as 1001, creates the team with 1002 and
 * 1003, opens its chat and taps the action. It then builds the form from the requested intent,
 * picks a tab and fills the target, total, count and words fields. After send and the keypad
 * password the form finishes, and returnResult hands its result to the chat. Balances, shares and
 * received messages are then checked through the backend.
 */
package com.norvarex.app1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.extension.PasswordRedPacketAttachment;
import com.netease.nim.uikit.extension.RedPacketAttachment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** E2: team red packets from the chat's 红包 action through GroupRedPacketActivity's forms. */
public class GroupRedPacketActivityTest extends RedPacketFlow {
    /**
     * Set by openForm and read by lastTeamMessage, so every test calls openForm first.
     */
    private String teamId;
    private Activity chat;
    private ShadowActivity.IntentForResult request;

    private GroupRedPacketActivity openForm(int tab, String user, String total, String count, String words) throws Exception {
        signIn("1001", "alice123");
        teamId = StubServer.createTeam("1001", "Fans", TeamTypeEnum.Advanced, "1002", "1003").getId();
        chat = openChat(teamId, true);
        request = tapRedPacket(chat);
        GroupRedPacketActivity form = Robolectric.buildActivity(GroupRedPacketActivity.class, request.intent).setup().get();
        // The form keeps the team id from the chat's intent in a static field, which is checked
        // here before the form is used.
        assertEquals(teamId, GroupRedPacketActivity.teamId);
        form.findViewById(tab).performClick();
        ((EditText) form.findViewById(R.id.group_red_packet_user)).setText(user);
        ((EditText) form.findViewById(R.id.group_red_packet_money_total)).setText(total);
        ((EditText) form.findViewById(R.id.group_red_packet_number)).setText(count);
        ((EditText) form.findViewById(R.id.group_red_packet_password)).setText(words);
        return form;
    }

    private IMMessage lastTeamMessage(String account) {
        List<IMMessage> list = StubServer.messagesOf(account, teamId, SessionTypeEnum.Team);
        // Returns the newest team message as account sees it, and throws if that account has no
        // messages.
        return list.get(list.size() - 1);
    }

    @Test
    public void luckyPacketIsSplitAmongTheMembers() throws Exception {
        // An empty target sends the packet to the whole team. The total 10.005 is charged as
        // 10.00, leaving 490.00 of the starting 500.00.
        GroupRedPacketActivity form = openForm(R.id.red_packet_tab_lucky, "", "10.005", "2", "");
        form.findViewById(R.id.group_red_packet_send_btn).performClick();
        typePassword("123456");
        waitFor(form::isFinishing);
        returnResult(chat, request, form);
        assertEquals("490.00", balance("1001"));

        String redId = ((RedPacketAttachment) lastTeamMessage("1002").getAttachment()).getRpId();
        BigDecimal sum = BigDecimal.ZERO;
        for (String account : new String[]{"1002", "1003"}) {
            // Each member takes a share through the backend, acting as itself.
            JsonObject got = post(account, Host.getApi_WalletAcceptRed(), "redid", redId);
            BigDecimal share = got.getAsJsonObject("data").get("amount").getAsBigDecimal();
            // Every share is at least 0.01, so no member takes an empty share.
            assertTrue(share.compareTo(new BigDecimal("0.01")) >= 0);
            sum = sum.add(share);
        }
        // The two shares add up to exactly the charged 10.00, for example 3.27 plus 6.73.
        assertEquals(new BigDecimal("10.00"), sum);
        assertEquals(3, post("1001", Host.getApi_WalletIsAcceptRed(), "redid", redId).getAsJsonObject("data").get("isaccept").getAsInt());
    }

    @Test
    public void passwordPacketNeedsItsWords() throws Exception {
        GroupRedPacketActivity form = openForm(R.id.red_packet_tab_password, "", "6", "2", "");
        // With the password tab chosen and no words typed, sending stays disabled.
        assertFalse(form.findViewById(R.id.group_red_packet_send_btn).isEnabled());
        ((EditText) form.findViewById(R.id.group_red_packet_password)).setText("芝麻开门");
        form.findViewById(R.id.group_red_packet_send_btn).performClick();
        typePassword("123456");
        waitFor(form::isFinishing);
        returnResult(chat, request, form);

        // The message that 1003 sees carries a password attachment whose content is the typed
        // words.
        PasswordRedPacketAttachment packet = (PasswordRedPacketAttachment) lastTeamMessage("1003").getAttachment();
        assertEquals("芝麻开门", packet.getRpContent());
    }

    @Test
    public void clearedAmountDisablesSending() throws Exception {
        GroupRedPacketActivity form = openForm(R.id.red_packet_tab_normal, "", "6", "2", "");
        assertTrue(form.findViewById(R.id.group_red_packet_send_btn).isEnabled());
        ((EditText) form.findViewById(R.id.group_red_packet_money_total)).setText("");
        assertFalse(form.findViewById(R.id.group_red_packet_send_btn).isEnabled());
    }

    @Test
    public void targetMustBeATeamMember() throws Exception {
        // dave is not in the team, so after the password the toast below appears, the form stays
        // open and the balance stays at 500.00.
        GroupRedPacketActivity form = openForm(R.id.red_packet_tab_normal, "dave", "1", "1", "");
        form.findViewById(R.id.group_red_packet_send_btn).performClick();
        typePassword("123456");
        waitFor(() -> "会员ID错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("500.00", balance("1001"));
    }
}
