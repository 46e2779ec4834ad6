/*
 * Exercises the liked-picture sticker manager against the stub IM and HTTP servers. The manager
 * fetches the saved list into Preferences2, adds an image message after a size check and an
 * upload, and deletes it again. It also refuses a sticker whose picture cannot be downloaded.
 * Results are read back by parsing the JSON that Preferences2 holds. Completion is observed
 * through the NimUIKitImpl.addpictolikefinish hook, which fires once per successful add or delete.
 * The manager is handed a live chat activity, so the test signs in and opens a P2P session first.
 */
package app.avatar2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.session.SessionHelper;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.LikePicBean;
import com.netease.nim.uikit.extension.StickerAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.preference.Preferences2;
import com.netease.nim.uikit.rest.Host;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LikePicManagerTest extends AppTestBase {

    /**
     * Parses whatever list the manager last stored. Gson returns null for a null string, so
     * callers must wait for the first fetch before reading data.
     */
    private static LikePicBean stored() {
        return new Gson().fromJson(Preferences2.getKeyLikePic(), LikePicBean.class);
    }

    @Test
    public void addsAnImageMessageToTheStickersAndDeletesIt() throws Exception {
        StubServer.registerUser("1001", "Alice", "nim-alice");
        StubServer.registerUser("1002", "Bob", "nim-bob");
        signIn("1001", "alice123");
        SessionHelper.startP2PSession(context(), "1002");
        // startP2PSession only starts an intent; the test builds the chat activity from that
        // intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        int[] finished = {0};
        // Counts completions, because add and delete finish asynchronously and the latest toast
        // could be left over from an earlier step.
        NimUIKitImpl.addpictolikefinish = () -> finished[0]++;

        LikePicManager manager = new LikePicManager();
        manager.fetchLikePics();
        // The first fetch stores the server's list, which is empty for this fresh user.
        waitFor(() -> Preferences2.getKeyLikePic() != null);
        assertEquals(0, stored().data.size());

        File big = new File(context().getCacheDir(), "big.jpg");
        // A file of this size is refused with a toast before anything is uploaded or stored.
        Files.write(big.toPath(), new byte[412001]);
        manager.handleImageMessage(MessageBuilder.createImageMessage("1002", SessionTypeEnum.P2P, big, "big.jpg"), chat);
        assertEquals("文件过大，添加表情失败", ShadowToast.getTextOfLatestToast());
        // Lets background work finish, so the empty list below is not the result of a race.
        settle();
        assertEquals(0, stored().data.size());

        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        File small = new File(context().getCacheDir(), "small.jpg");
        Files.write(small.toPath(), bytes);
        // A small file is uploaded, appended to the stored list and announced with a success
        // toast.
        manager.handleImageMessage(MessageBuilder.createImageMessage("1002", SessionTypeEnum.P2P, small, "small.jpg"), chat);
        waitFor(() -> finished[0] == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        LikePicBean.DataBean pic = stored().data.get(0);
        // The stored path points into the server's upload area and serves back exactly the written
        // bytes, so the upload kept the content.
        assertTrue(pic.imgpath.startsWith(Host.SERVER_PREFIX + "/upload/img/"));
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(pic.imgpath).build()).execute().body().bytes());

        // Deletes by the stored id; the second hook call marks the delete as done.
        manager.deleteCustomImage(chat, pic.id);
        waitFor(() -> finished[0] == 2);
        assertEquals(0, stored().data.size());

        // a sticker that cannot be downloaded adds nothing, not the picture liked before
        StickerAttachment sticker = new StickerAttachment();
        sticker.fromJson(JSONObject.parseObject("{\"chartlet\":\"" + Host.SERVER_PREFIX + "/upload/img/missing.jpg\"}"));
        // A sticker message is handled by downloading its chartlet URL, and a missing file ends in
        // the failure toast.
        manager.handleImageMessage(MessageBuilder.createCustomMessage("1002", SessionTypeEnum.P2P, "贴图", sticker), chat);
        waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(0, stored().data.size());
    }

    @Test
    public void imageNotYetDownloadedFailsPlainly() {
        // An image whose local path is null has nothing to upload, so the manager fails at once
        // with the failure toast, with no server involved.
        IMMessage image = MessageBuilder.createImageMessage("1002", SessionTypeEnum.P2P, new File(context().getCacheDir(), "x.jpg"), "x.jpg");
        ((FileAttachment) image.getAttachment()).setPath(null);
        new LikePicManager().handleImageMessage(image, Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
    }
}
