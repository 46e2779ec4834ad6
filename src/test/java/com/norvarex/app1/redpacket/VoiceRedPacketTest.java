/*
 * Exercises the voice red packet in a team. Alice creates a team with Bob and sends a one-share
 * packet whose words must be spoken. Bob opens it from the team chat by holding the talk button
 * while a stubbed recognizer hears his words. The shared setup in bobOpensThePacket leaves Bob's
 * chat with the voice dialog showing and stores teamId and redId for the tests. Matching words
 * take the 5.00 and post opened and audio messages, while other words leave the balance and the
 * server state as they were.
 */
package com.norvarex.app1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.netease.nim.uikit.extension.RedPacketOpenedAttachment;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.norvarex.app1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** E5, E6, E8: Alice sends a voice packet to a team; Bob opens it by saying its words. */
public class VoiceRedPacketTest extends RedPacketFlow {
    /**
     * Set by bobOpensThePacket, and last reads the team's messages through it, so the setup must
     * run before last is called.
     */
    private String teamId;
    /**
     * Id of the voice packet Alice sent, read back from the team history so that a failing match
     * can still ask the server whether it was accepted.
     */
    private String redId;

    private Activity bobOpensThePacket() throws Exception {
        signIn("1001", "alice123");
        // An advanced team owned by Alice with Bob as a member; both chats below open this same
        // id.
        teamId = StubServer.createTeam("1001", "Fans", TeamTypeEnum.Advanced, "1002").getId();
        Activity chat = openChat(teamId, true);
        ShadowActivity.IntentForResult request = tapRedPacket(chat);
        GroupRedPacketActivity form = Robolectric.buildActivity(GroupRedPacketActivity.class, request.intent).setup().get();
        // The voice tab is picked before the fields are filled, so the amount, count and words
        // below belong to the voice form.
        form.findViewById(R.id.red_packet_tab_voice).performClick();
        ((EditText) form.findViewById(R.id.group_red_packet_money_total)).setText("5");
        ((EditText) form.findViewById(R.id.group_red_packet_number)).setText("1");
        ((EditText) form.findViewById(R.id.group_red_packet_password)).setText("恭喜，发财");
        form.findViewById(R.id.group_red_packet_send_btn).performClick();
        typePassword("123456");
        waitFor(form::isFinishing);
        returnResult(chat, request, form);

        // From here on everything runs as Bob, who receives the packet Alice just paid for.
        signIn("1002", "bob123");
        Activity bobChat = openChat(teamId, true);
        // The tappable message row sits two levels above the red-packet image, so the click below
        // goes to its grandparent view.
        View row = bobChat.findViewById(R.id.redpack_type_img);
        // last reads Alice's copy of the team history, so the id comes from the message as it was
        // sent.
        redId = ((VoiceRedPacketAttachment) last(MsgTypeEnum.custom).getAttachment()).getRpId();
        ((View) row.getParent().getParent()).performClick();
        // Opening a voice packet shows a dialog instead of paying out at once; say later finds its
        // talk button in this latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return bobChat;
    }

    private IMMessage last(MsgTypeEnum type) {
        // Alice's view of the team is searched from the end, so this returns the newest message of
        // the given type, or null if there is none.
        List<IMMessage> list = StubServer.messagesOf("1001", teamId, SessionTypeEnum.Team);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getMsgType() == type) return list.get(i);
        }
        return null;
    }

    /** Holds the talk button, says text and lets go on it. */
    private static void say(String text) {
        // Registers the recorder's cache file with the MediaPlayer shadow as 1000 ms long, so that
        // the recording can be prepared under Robolectric.
        String wav = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voiceCache/cache.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.red_pack_pop_voice_btn);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // Both the down and up events land at the button's on-screen origin, and the recognizer
        // stub is given the text between them, while the button is held.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        SpeechRecognizer.say(text);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The condition is always true, so waitFor returns at its first check; callers check the
        // outcome themselves.
        waitFor(() -> true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void matchingWordsTakeThePacket() throws Exception {
        bobOpensThePacket();
        // Kept so the voice dialog can be told apart from the one that follows a successful match.
        Dialog voice = ShadowDialog.getLatestDialog();
        // There is no comma here, although the packet's words were typed as 恭喜，发财, and the test
        // still expects the match to succeed.
        say("恭喜发财");
        waitFor(() -> ShadowDialog.getLatestDialog() != voice
                && "5.00".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.red_pack_pop_got_money)).getText()));

        // Bob starts at 200.00 and gains the whole 5 of the single share, giving 205.00.
        assertEquals("205.00", balance("1002"));
        assertTrue(last(MsgTypeEnum.custom).getAttachment() instanceof RedPacketOpenedAttachment);
        // The spoken recording is also posted to the team as an audio message.
        assertTrue(last(MsgTypeEnum.audio) != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.red_pack_pop_detail).performClick();
        assertEquals(RedPacketDetail.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherWordsLeaveThePacketClosed() throws Exception {
        bobOpensThePacket();
        say("恭喜");
        // A partial phrase fails the match, and the dialog reports this in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("匹配失败"));
        assertEquals("200.00", balance("1002"));
        // The server still reports the packet as unaccepted, which is why redId was kept.
        assertEquals(0, post("1002", Host.getApi_WalletIsAcceptRed(), "redid", redId).getAsJsonObject("data").get("isaccept").getAsInt());
    }
}
