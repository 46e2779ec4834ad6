/*
 * Shared steps for the red-packet tests. Before each test three accounts are registered. openChat
 * starts a P2P or team session and builds the chat activity from the intent the app started.
 * tapRedPacket asks for the send screen, typePassword and boxEmpty work on the pay-password popup
 * shown last, and returnResult passes the send screen's result back to the chat. post and call
 * reach the backend over HTTP directly, so a test can act as another account or read an outcome
 * without going through screens.
 */
package com.norvarex.app1.redpacket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.StubServer;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.paypassword.SecPasswordBox;
import com.norvarex.app1.session.SessionHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import app.avatar.KitHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps the red-packet tests share: open a chat, tap its 红包 action, type the pay password on the keypad. */
public abstract class RedPacketFlow extends AppTestBase {
    @Before
    public void users() {
        // Registers 1001, 1002 and 1003 before every test, so that senders and receivers exist.
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        StubServer.registerUser("1003", "Carol", "nim-carol");
    }

    protected static Activity openChat(String sessionId, boolean team) {
        if (team) {
            SessionHelper.startTeamSession(RuntimeEnvironment.getApplication(), sessionId);
        } else {
            SessionHelper.startP2PSession(RuntimeEnvironment.getApplication(), sessionId);
        }
        // The session helper starts the chat through the application context, so its intent is
        // read from the application's shadow and used to build the matching activity class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = team ? Robolectric.buildActivity(TeamMessageActivity.class, intent).setup().get()
                : Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        waitFor(() -> true);
        return chat;
    }

    /** Taps the chat's 红包 action; returns the screen it asked for. */
    protected static ShadowActivity.IntentForResult tapRedPacket(Activity chat) {
        ViewGroup actions = chat.findViewById(com.netease.nim.uikit.R.id.uikit_message_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Every child of the actions bar is cast to Button, and any child whose text is 红包 is
            // clicked.
            if ("红包".contentEquals(((Button) actions.getChildAt(i)).getText())) {
                actions.getChildAt(i).performClick();
            }
        }
        // This is null when no action matched, because nothing was then started for a result.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Types the password on the keypad popup showing now (cells 0-8 are 1-9, cell 10 is 0). */
    protected static void typePassword(String password) {
        GridView grid = keypad().findViewById(R.id.keyBoard_gv);
        for (char c : password.toCharArray()) {
            // Digits 1 to 9 map to cells 0 to 8 by subtracting '1', and 0 maps to cell 10. For
            // example, "120" clicks cells 0, 1 and 10. Only digits map to keypad cells.
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(null, position, position);
        }
        waitFor(() -> true);
    }

    protected static View keypad() {
        // The keypad must be the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static boolean boxEmpty() {
        SecPasswordBox box = keypad().findViewById(R.id.spb);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (((TextView) box.getChildAt(i)).length() > 0) return false;
        }
        return true;
    }

    /** Hands the send screen's result back to the chat that asked for it. */
    protected static void returnResult(Activity chat, ShadowActivity.IntentForResult request, Activity sender) {
        // The sender's recorded result code and data are delivered to the chat as if the send
        // screen had returned to it.
        shadowOf(chat).receiveResult(request.intent, shadowOf(sender).getResultCode(), shadowOf(sender).getResultIntent());
        waitFor(() -> true);
    }

    protected static String balance(String account) {
        // Reads the account's balance as the backend holds it, a string such as 500.00.
        return server.user(account).get("balance").getAsString();
    }

    /** Posts to the backend as account (the app's own token for the signed-in one), for the other side of a test. */
    protected static JsonObject post(String account, String url, String... kv) throws Exception {
        // The signed-in account reuses the app's token, and any other account logs in with its
        // stored password to get one.
        String token = KitHelper.getToken();
        if (!account.equals(KitHelper.getAccount())) {
            FormBody login = new FormBody.Builder().add("account", account).add("password", server.user(account).get("password").getAsString()).build();
            token = call(Host.getApi_UserLogin(), login).getAsJsonObject("data").get("token").getAsString();
        }
        Map<String, String> params = new HashMap<>();
        // kv holds keys and values in turn, so an odd count makes kv[i + 1] run past the end.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        params.put("token", token);
        params.put("time", "0");
        // The signature is computed after token and time are in the map and before sign itself is
        // added, so it covers every other field.
        params.put("sign", SignUtil.sign(params));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        return call(url, form.build());
    }

    private static JsonObject call(String url, FormBody body) throws Exception {
        Request request = new Request.Builder().url(url).post(body).build();
        // The request runs synchronously on the calling thread, and the reply body is parsed as a
        // JSON object.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }
}
