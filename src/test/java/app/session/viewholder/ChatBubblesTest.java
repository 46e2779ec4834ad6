/*
 * Checks that sticker and vibration messages received in a P2P chat are bound into their own
 * bubble views. The stub server delivers two custom messages built by CustomAttachParser from
 * JSON. The chat activity is opened from the intent that SessionHelper starts, and find walks the
 * decor view tree to reach each bubble's widgets. A final assertion checks which view holder the
 * UI kit maps to voice red packet attachments.
 */
package app.session.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.R;
import com.norvarex.app1.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nim.uikit.extension.VoiceRedPacketAttachment;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatBubblesTest extends AppTestBase {

    /**
     * Depth-first search that returns the first view with the id, the starting view included, or
     * null if none matches.
     */
    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void stickerAndVibratorBubblesBind() throws Exception {
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        signIn("1001", "alice123");
        CustomAttachParser parser = new CustomAttachParser();
        // Type 3 parses to a sticker attachment and type 106 to a vibration one. Both are sent
        // from 1002 to the signed-in 1001 before the chat opens, so they are already in its
        // history.
        StubServer.send("1002", MessageBuilder.createCustomMessage("1001", SessionTypeEnum.P2P, "贴图",
                parser.parse("{\"type\":3,\"data\":{\"catalog\":\"basic\",\"chartlet\":\"smile\"}}")));
        StubServer.send("1002", MessageBuilder.createCustomMessage("1001", SessionTypeEnum.P2P, "震动",
                parser.parse("{\"type\":106,\"data\":{\"title\":\"Bob 震了你一下\"}}")));

        SessionHelper.startP2PSession(context(), "1002");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        // Lets the message list load and bind before the tree is searched.
        settle();
        View root = chat.getWindow().getDecorView();

        TextView title = (TextView) find(root, R.id.nim_message_item_vibrator_txt);
        assertEquals("Bob 震了你一下", title.getText().toString());
        ImageView sticker = (ImageView) find(root, R.id.message_item_sticker_image);
        assertNotNull(sticker);
        // the asset's picture, not the error placeholder (a shape)
        waitFor(() -> sticker.getDrawable() instanceof BitmapDrawable);
        // The kit maps a voice red packet attachment to RedPacketViewHolder.
        assertEquals(RedPacketViewHolder.class, NimUIKit.getMsgItemViewHolder(new VoiceRedPacketAttachment()));
    }
}
