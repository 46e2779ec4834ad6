package com.netease.nim.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.avatar.AvatarLoadersTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWidgetsTest extends AppTestBase {

    /** Lays the view out as a 96x96 square of a 96x140 box and draws it into a bitmap. */
    private static Bitmap draw(ImageView view, Drawable art) {
        view.setImageDrawable(art);
        view.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        assertEquals(96, view.getMeasuredHeight());
        view.layout(0, 0, 96, 96);
        Bitmap out = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void circleViewsDrawTheirPictureAsACircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an opaque 48x72 picture: its top 48x48 red, the rest blue; the circle shows the top square at scale 2
        Bitmap art = Bitmap.createBitmap(48, 72, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.BLUE);
        Canvas top = new Canvas(art);
        top.clipRect(0, 0, 48, 48);
        top.drawColor(Color.RED);
        for (ImageView v : new ImageView[]{new CircleView(activity), new DragFloatCircleView(activity)}) {
            Bitmap out = draw(v, new BitmapDrawable(v.getResources(), art));
            assertEquals(0, Color.alpha(out.getPixel(1, 1)));
            assertEquals(0, Color.alpha(out.getPixel(94, 94)));
            assertEquals(Color.RED, out.getPixel(48, 48));
            assertEquals(Color.RED, out.getPixel(48, 92));
        }
        // DragFloatCircleView has no touch handling of its own: a drag is left to its parent
        DragFloatCircleView drag = new DragFloatCircleView(activity);
        assertFalse(drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // a drawable that is no bitmap (a colour, as a crossfade or vector would be) is cut as a circle too
        for (ImageView v : new ImageView[]{new CircleView(activity), new DragFloatCircleView(activity)}) {
            Bitmap out = draw(v, new ColorDrawable(Color.GREEN));
            assertEquals(0, Color.alpha(out.getPixel(1, 1)));
            assertEquals(Color.GREEN, out.getPixel(48, 48));
        }
    }

    @Test
    public void imageGetterFillsItsDrawableScaledToTheWidth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = AvatarLoadersTest.serveRedPng("/upload/img/inline.png", 60, 40);
        TextView text = new TextView(activity);
        text.setText("图文");
        LevelListDrawable d = (LevelListDrawable) new ImageGetter(text, activity, 300).getDrawable(url);
        assertEquals(new Rect(), d.getBounds());
        waitFor(() -> d.getLevel() == 1);
        assertEquals(new Rect(0, 0, 300, 200), d.getBounds());
        Drawable shown = d.getCurrent();
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) shown).getBitmap().getPixel(30, 20));
    }
}
