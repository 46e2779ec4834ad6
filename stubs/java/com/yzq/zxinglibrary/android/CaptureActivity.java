// Stand-in for yzq zxinglibrary's scanner (com.yzq.zxinglibrary): decodes a still frame with zxing core instead of the camera.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

/**
 * The camera frame is an image file: the intent extra EXTRA_FRAME_PATH, else the static framePath a run or test sets,
 * else the system property "zxing.frame". A code found: RESULT_OK with the text under "codedContent"; none (or no
 * frame): RESULT_CANCELED, as when the user backs out.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_FRAME_PATH = "frame_path";
    public static final String CODED_CONTENT = "codedContent";
    public static volatile String framePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's scanner shows a live camera preview and waits for a code. This stub shows
        // no screen, settles the result within onCreate and ignores every intent extra except the
        // frame path.
        String path = getIntent().getStringExtra(EXTRA_FRAME_PATH);
        if (path == null) {
            path = framePath != null ? framePath : System.getProperty("zxing.frame");
        }
        String text = path == null ? null : decode(path);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Decodes from the file's bytes: decodeFile needs the JVM opened up under native graphics. */
    static String decode(String path) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
