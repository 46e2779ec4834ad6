/*
 * A ViewPager whose interception of touch events from its children is switched on or off through
 * setSlide, and is off by default.
 */
package com.norvarex.app1.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager {

    /**
     * Returned as-is by onInterceptTouchEvent, so while false the pager never takes over a gesture
     * that began on a child.
     */
    private boolean slideEnabled = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slideEnabled;//这句代码会影响布局里子VIEW的点击事件
    }

    public void setSlide(boolean interceptTouch){
        this.slideEnabled = interceptTouch;
    }
}
