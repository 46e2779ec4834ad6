/*
 * Builds its children in code, left to right: the back layout, the home label, a weighted title,
 * the right layout holding an empty text label, and the menu icon. The title text comes from
 * android:text in XML, or is empty if none is set. Pages set listeners and texts on the public
 * views after construction; only the back layout has a setter here.
 */
package com.netease.nim.uikit.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面内标题栏: back (left layout), home, the title, a text button (right layout) and a menu icon (hidden until
 * shown). The views are public so the page wires each one.
 */
public class EaseTitleBar extends LinearLayout {
    public LinearLayout leftLayout;
    public TextView leftHome;
    public TextView titleView;
    public LinearLayout rightLayout;
    public TextView rightTextView;
    public ImageView right2ImageView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = new LinearLayout(context);
        // The back label sits inside leftLayout, so the listener set on the layout covers the
        // whole back area.
        leftLayout.addView(label(context, "返回"));
        leftHome = label(context, "首页");
        // The title's label is the layout's android:text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String title = a.getString(0);
        titleView = label(context, title == null ? "" : title);
        // The TypedArray is recycled once the text has been read.
        a.recycle();
        titleView.setGravity(Gravity.CENTER);
        rightLayout = new LinearLayout(context);
        rightTextView = label(context, "");
        rightLayout.addView(rightTextView);
        right2ImageView = new ImageView(context);
        right2ImageView.setImageResource(android.R.drawable.ic_menu_more);
        right2ImageView.setVisibility(GONE);
        addView(leftLayout);
        addView(leftHome);
        // Width 0 with weight 1 gives the title all the space the side views leave, so its
        // centered text sits between them.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout);
        addView(right2ImageView);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // 10 dp on every side, for example 30 px at density 3.0.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }
}
