/*
 * Robolectric test checking that the avatar loaders fetch a picture from the test server and crop
 * it as expected. serveRedPng writes a solid red PNG to a temp file and registers it at a path,
 * and loaded waits until a view holds a bitmap whose center is red. The head view and the circle
 * loader must leave transparent corners, while the plain loader keeps an opaque one. NATIVE
 * graphics mode makes Bitmap drawing, PNG encoding and pixel reads real.
 */
package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;
import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarLoadersTest extends AppTestBase {

    /** Serves a solid red square PNG at path on the backend stand-in; returns its URL. */
    public static String serveRedPng(String path, int w, int h) throws Exception {
        Bitmap png = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One colour throughout, so wherever a crop keeps the picture the pixel is opaque red.
        png.eraseColor(Color.RED);
        File f = File.createTempFile("avatar", ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // PNG is lossless and ignores the quality argument.
            png.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        server.openRoute(path, req -> f);
        return "http://127.0.0.1:" + server.port() + path;
    }

    /** Waits until Glide has put the served (red) bitmap in view, past the default-avatar placeholder. */
    static Bitmap loaded(ImageView view) {
        // A one-element array lets the lambda hand the bitmap back out.
        Bitmap[] b = new Bitmap[1];
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && (b[0] = ((BitmapDrawable) view.getDrawable()).getBitmap()).getPixel(b[0].getWidth() / 2, b[0].getHeight() / 2) == Color.RED);
        return b[0];
    }

    @Test
    public void avatarsFromTheServerAreLoadedAndCircleCropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 200 by 150 is not square, so a round crop also has to trim the longer side.
        String url = serveRedPng("/upload/img/avatar.png", 200, 150);
        int size = WxHeadImageView.DEFAULT_AVATAR_THUMB_SIZE;

        WxHeadImageView head = new WxHeadImageView(activity);
        head.loadAvatar(url);
        // Pixel (0,0) of a circle crop lies outside the circle, so alpha 0 shows that the head
        // view rounded the picture.
        assertEquals(0, Color.alpha(loaded(head).getPixel(0, 0)));

        ImageView circle = new ImageView(activity);
        KitHelper.loadCircleAvatarUrl(circle, url);
        Bitmap round = loaded(circle);
        // The output is scaled to DEFAULT_AVATAR_THUMB_SIZE whatever the source size.
        assertEquals(size, round.getWidth());
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        // Checking two opposite corners rules out a picture that is merely shifted away from one
        // corner.
        assertEquals(0, Color.alpha(round.getPixel(size - 1, size - 1)));

        ImageView square = new ImageView(activity);
        KitHelper.loadAvatarUrl(square, url); // no CircleCropTransform: corners keep the picture
        assertNotEquals(0, Color.alpha(loaded(square).getPixel(0, 0)));
    }
}
