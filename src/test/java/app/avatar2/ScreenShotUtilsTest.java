/*
 * Renders a laid-out view into a bitmap and saves it as a JPEG in the baicai folder of external
 * storage. It then checks that the media scanner was told about that exact file, through a
 * broadcast recorded by the application shadow.
 */
package app.avatar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ScreenShotUtilsTest extends AppTestBase {

    @Test
    public void capturesAViewAndSavesItToTheGallery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        // The view has to be laid out before capture, because the bitmap takes its size from these
        // bounds, 120 by 80.
        view.layout(0, 0, 120, 80);
        Bitmap shot = ScreenShotUtils.captureView(view);
        assertEquals(120, shot.getWidth());

        assertTrue(ScreenShotUtils.saveBitmapToGallery(activity, shot));
        // Exactly one file exists after one save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "baicai").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The scan broadcast's data path must equal the saved file's path, not just any scan
        // request.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && saved[0].getPath().equals(i.getData().getPath())));
    }
}
