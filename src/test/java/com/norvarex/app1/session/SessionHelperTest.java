/*
 * Checks what each entry of the chat's more-actions panel does, in one-to-one and team chats
 * started through SessionHelper. The seed registers three users and signs in as Alice. Each test
 * then opens a chat, reads or taps panel buttons by title, and follows any screen the action
 * starts, forwarding that screen's result to the chat by hand. Messages are read back from the
 * stub server from both the sender's and the receiver's side, and arrived compares the two JSON
 * payloads. Refusals show up as tap returning no request and as the toast shown.
 */
package com.norvarex.app1.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.file.browser.FileBrowserActivity;
import com.norvarex.app1.pcardpackage.PCardPacketActivity;
import com.norvarex.app1.session.activity.SendAckMsgActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.extension.BurnMessageAttachment;
import com.netease.nim.uikit.extension.DiceAttachment;
import com.netease.nim.uikit.extension.PersonCardPacketAttachment;
import com.netease.nim.uikit.extension.RedPacketAttachment;
import com.netease.nim.uikit.extension.SnapChatAttachment;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SessionHelperTest extends AppTestBase {

    @Before
    public void seed() throws Exception {
        // Bob and Carol are both Alice's friends at the start; personCardOnlyToAFriend unlinks
        // Carol to test the refusal.
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        StubServer.registerUser("1003", "Carol", "nim-carol");
        StubServer.makeFriends("1001", "1002");
        StubServer.makeFriends("1001", "1003");
        signIn("1001", "alice123");
    }

    /** Opens the screen the app just started. */
    private <T extends Activity> T open(Class<T> type) {
        // This consumes the intent, so each call sees the next screen started after the one the
        // previous call took.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return activity;
    }

    /**
     * A depth-first walk, so buttons come out in layout order; actionTitles relies on that order
     * in the list assertions.
     */
    private static void collect(View v, List<Button> into) {
        if (v instanceof Button) into.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), into);
        }
    }

    private List<String> actionTitles(Activity chat) {
        List<Button> buttons = new ArrayList<>();
        collect(chat.findViewById(com.netease.nim.uikit.R.id.uikit_message_actions), buttons);
        List<String> titles = new ArrayList<>();
        for (Button b : buttons) titles.add(b.getText().toString());
        return titles;
    }

    /** Taps the "more" button with this title and returns the request the action started, if any. */
    private Intent tap(Activity chat, int titleId) {
        List<Button> buttons = new ArrayList<>();
        collect(chat.findViewById(com.netease.nim.uikit.R.id.uikit_message_actions), buttons);
        for (Button b : buttons) {
            if (b.getText().toString().equals(chat.getString(titleId))) {
                while (shadowOf(chat).getNextStartedActivityForResult() != null) ;
                b.performClick();
                settle();
                // Returns null when the action started nothing for a result, and the refusal tests
                // assert on that.
                return shadowOf(chat).peekNextStartedActivityForResult() == null ? null
                        : shadowOf(chat).getNextStartedActivityForResult().intent;
            }
        }
        // A missing title fails the test here instead of tapping nothing.
        throw new AssertionError("no action " + chat.getString(titleId));
    }

    /**
     * Reads the given account's copy of the session; the list must not be empty, or the get call
     * throws.
     */
    private static IMMessage lastOf(String account, String session, SessionTypeEnum type) {
        List<IMMessage> list = StubServer.messagesOf(account, session, type);
        return list.get(list.size() - 1);
    }

    /** The receiver's copy was parsed back from the JSON and carries the same fields. */
    private static <T> T arrived(IMMessage got, Class<T> type, String sentJson) {
        assertEquals(MsgTypeEnum.custom, got.getMsgType());
        assertTrue(type.isInstance(got.getAttachment()));
        // Comparing parsed objects ignores key order, so every field must survive the round trip
        // while its layout may differ.
        assertEquals(JSON.parseObject(sentJson), JSON.parseObject(got.getAttachStr()));
        return type.cast(got.getAttachment());
    }

    @Test
    public void p2pActionsSendTheirMessages() throws Exception {
        SessionHelper.startP2PSession(context(), "1002");
        P2PMessageActivity chat = open(P2PMessageActivity.class);
        // The order and the set of actions in a P2P chat; the team list further down lacks both
        // calls and both burn actions.
        assertEquals(List.of("语音通话", "视频通话", "文件", "名片", "阅后即焚", "阅后即焚消息", "骰子", "红包"), actionTitles(chat));

        tap(chat, R.string.input_panel_dice);
        IMMessage dice = lastOf("1002", "1001", SessionTypeEnum.P2P);
        DiceAttachment d = arrived(dice, DiceAttachment.class, lastOf("1001", "1002", SessionTypeEnum.P2P).getAttachStr());
        // The dice message's text is the description of the rolled value.
        assertEquals(d.getValue().getDesc(), dice.getContent());

        tap(chat, R.string.burn_message);
        IMMessage burn = lastOf("1002", "1001", SessionTypeEnum.P2P);
        // The burn message's payload is fixed, so the expected JSON is written out in full rather
        // than taken from the sender's copy.
        arrived(burn, BurnMessageAttachment.class, "{\"type\":107,\"data\":{\"delay\":\"5000\",\"id\":\"0\",\"message\":\"您好\"}}");
        assertEquals("请快点查阅哦", burn.getContent());

        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File doc = new File(dir, "notes.txt");
        // A real file on the shadow external storage, so the browser has something to list.
        Files.write(doc.toPath(), "hello bob".getBytes());
        Intent request = tap(chat, R.string.input_panel_file);
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, request).setup().get();
        ListView files = browser.findViewById(R.id.file_browser_list);
        int at = -1;
        // at stays -1 when notes.txt is not among the listed items.
        for (int k = 0; k < files.getCount(); k++) if ("notes.txt".equals(files.getItemAtPosition(k))) at = k;
        files.performItemClick(null, at, at);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The chat only sees the browser's choice through this forwarded result, and the file
        // message is read after it.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        settle();
        IMMessage file = lastOf("1002", "1001", SessionTypeEnum.P2P);
        assertEquals(MsgTypeEnum.file, file.getMsgType());
        // The file message points at the chosen file's own path and keeps its name for display.
        assertEquals(doc.getPath(), ((FileAttachment) file.getAttachment()).getPath());
        assertEquals("notes.txt", ((FileAttachment) file.getAttachment()).getDisplayName());

        request = tap(chat, R.string.str_personcard);
        PCardPacketActivity picker = Robolectric.buildActivity(PCardPacketActivity.class, request).setup().get();
        ListView friends = picker.findViewById(R.id.pcard_friend_list);
        // Picks Carol, Alice's other friend, as the card to share.
        for (int k = 0; k < friends.getCount(); k++) if ("Carol".equals(friends.getItemAtPosition(k))) friends.performItemClick(null, k, k);
        shadowOf(chat).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        IMMessage card = lastOf("1002", "1001", SessionTypeEnum.P2P);
        JSONObject cardData = JSON.parseObject(arrived(card, PersonCardPacketAttachment.class,
                lastOf("1001", "1002", SessionTypeEnum.P2P).getAttachStr()).toJson(false)).getJSONObject("data");
        // The card names Carol by her account and display name, with the fixed title 名片.
        assertEquals("1003", cardData.getString("personCardId"));
        assertEquals("Carol", cardData.getString("personCardContent"));
        assertEquals("名片", cardData.getString("personCardTitle"));

        request = tap(chat, R.string.input_panel_snapchat);
        File photo = new File(dir, "snap.png");
        // The file holds four bytes, so the attachment's size below must read 4.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // No picker runs; the chat gets a made-up result carrying the image path under the
        // picker's extra key.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PickImageHelper.EXTRA_FILE_PATH, photo.getPath()));
        settle();
        IMMessage snap = lastOf("1002", "1001", SessionTypeEnum.P2P);
        SnapChatAttachment s = arrived(snap, SnapChatAttachment.class, lastOf("1001", "1002", SessionTypeEnum.P2P).getAttachStr());
        assertEquals(photo.getPath(), s.getPath());
        assertEquals(4, s.getSize());

        request = tap(chat, R.string.red_packet);
        assertEquals("1002", request.getStringExtra("recv_id"));
        // The send screen is skipped, and the chat receives redid 77 and the words directly, then
        // builds the packet message from them.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("redid", "77").putExtra("words", "恭喜发财"));
        settle();
        RedPacketAttachment rp = arrived(lastOf("1002", "1001", SessionTypeEnum.P2P), RedPacketAttachment.class,
                lastOf("1001", "1002", SessionTypeEnum.P2P).getAttachStr());
        assertEquals("77", rp.getRpId());

        Intent call = tap(chat, R.string.input_panel_video_call);
        // The video call action starts the call screen for a result, with the call type extra set
        // to 2.
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(2, call.getIntExtra(AVChatExtras.EXTRA_CALL_TYPE, 0));
    }

    @Test
    public void personCardOnlyToAFriend() throws Exception {
        // Carol stays registered but is no longer Alice's friend.
        StubServer.unlinkFriends("1001", "1003");
        SessionHelper.startP2PSession(context(), "1003");
        P2PMessageActivity chat = open(P2PMessageActivity.class);
        assertNull(tap(chat, R.string.str_personcard));
        assertEquals("只有好友才能推荐名片!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callNeedsTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the audio call action must refuse before starting anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        SessionHelper.startP2PSession(context(), "1002");
        P2PMessageActivity chat = open(P2PMessageActivity.class);
        assertNull(tap(chat, R.string.input_panel_audio_call));
        assertEquals(context().getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamActionsSendTheirMessages() throws Exception {
        // A team of Alice and Bob; Bob's copies of the messages are read below.
        Team team = StubServer.createTeam("1001", "周末爬山", TeamTypeEnum.Advanced, "1002");
        SessionHelper.startTeamSession(context(), team.getId());
        TeamMessageActivity chat = open(TeamMessageActivity.class);
        assertEquals(List.of("已读回执", "文件", "名片", "骰子", "红包"), actionTitles(chat));

        Intent request = tap(chat, R.string.input_panel_ack_msg);
        SendAckMsgActivity composer = Robolectric.buildActivity(SendAckMsgActivity.class, request).setup().get();
        // Sending with an empty text must be refused with a toast before any text is typed.
        composer.findViewById(R.id.ack_msg_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.ack_msg_content)).setText("周六八点集合");
        composer.findViewById(R.id.ack_msg_send).performClick();
        shadowOf(chat).receiveResult(request, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        settle();
        IMMessage ack = lastOf("1002", team.getId(), SessionTypeEnum.Team);
        assertEquals(MsgTypeEnum.text, ack.getMsgType());
        assertEquals("周六八点集合", ack.getContent());
        // Bob's copy is a plain text message flagged as needing read receipts.
        assertTrue(ack.needMsgAck());

        tap(chat, R.string.input_panel_dice);
        arrived(lastOf("1002", team.getId(), SessionTypeEnum.Team), DiceAttachment.class,
                lastOf("1001", team.getId(), SessionTypeEnum.Team).getAttachStr());

        request = tap(chat, R.string.str_personcard);
        // In a team the card action only opens the picker, with a member extra of 2; nothing is
        // sent at this point.
        assertEquals(PCardPacketActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("2", request.getStringExtra("member"));
    }

    @Test
    public void ackMessageNeedsATeamUnder100() throws Exception {
        // 100 member accounts, so the team already has at least 100 people and the read-receipt
        // action must refuse.
        String[] members = new String[100];
        for (int k = 0; k < members.length; k++) members[k] = "user" + k;
        Team big = StubServer.createTeam("1001", "大群", TeamTypeEnum.Advanced, members);
        SessionHelper.startTeamSession(context(), big.getId());
        TeamMessageActivity chat = open(TeamMessageActivity.class);
        // The refusal shows as a null request together with the size toast.
        assertNull(tap(chat, R.string.input_panel_ack_msg));
        assertEquals("已读回执适用于小于100人的群", ShadowToast.getTextOfLatestToast());
    }
}
