/*
 * Checks that ViewPagerSlide ignores swipes until setSlide(true) is called. With sliding off, the
 * gesture falls through to the page, which counts it as a click. With sliding on, the pager takes
 * the gesture and moves to the second page without a click. swipeLeft builds the gesture by hand
 * and idles the main looper so any page scroll settles before the checks.
 */
package com.norvarex.app1.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ViewPagerSlideTest extends AppTestBase {

    /** Drags a finger from 90% to 10% of the pager's width, as a left swipe. */
    private static void swipeLeft(ViewPagerSlide pager) {
        // For a pager 1000 pixels wide, the finger runs from x 900 to x 100 along the vertical
        // middle.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves 20 ms apart, each 80 pixels in that example, spread the drag out instead
            // of making one jump.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, from + (to - from) * k / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingIsLeftToThePagesUntilSlideIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerSlide pager = new ViewPagerSlide(activity);
        // A one-element array lets the click listener lambda change the count.
        int[] clicks = {0};
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            // instantiateItem returns the page view itself, so identity matches a view to its
            // object.
            @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup c, int position) {
                View page = new View(activity);
                page.setOnClickListener(v -> clicks[0]++); // a page that takes touches, like the app's tabs
                c.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        // The pager did not take the gesture, so down and up both reached the page, which stayed
        // within its bounds and made one click, and the page index stays 0.
        assertEquals(1, clicks[0]);

        pager.setSlide(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // There is still only one click, because the pager intercepted this swipe and the page saw
        // no click.
        assertEquals(1, clicks[0]);
    }
}
