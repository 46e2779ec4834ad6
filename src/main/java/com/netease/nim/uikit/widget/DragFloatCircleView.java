/*
 * Same circular drawing as CircleView, built on WxHeadImageView. onMeasure makes the view square
 * and keeps the radius, onDraw shades the image bitmap into that circle, and the parent's drawing
 * runs only when no drawable is set. Unlike CircleView, one Paint is created in each constructor
 * and reused across draws, with only its shader replaced.
 */
package com.netease.nim.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;

import androidx.annotation.Nullable;

public class DragFloatCircleView extends WxHeadImageView {
    /**
     * Set in onMeasure; drawCircle uses it as both centre offset and radius, so the circle fills
     * the square view.
     */
    private int mRadius;
    private float mScale;
    private Paint mPaint;

    public DragFloatCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public DragFloatCircleView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable mDrawable = getDrawable();
        if (mDrawable != null) {
            // Reuses CircleView's conversion, so non-bitmap drawables are first rendered at the
            // view's current size.
            Bitmap mBitmap = CircleView.bitmapOf(mDrawable, getWidth(), getHeight());
            BitmapShader mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mScale = (mRadius * 2.0f) / Math.min(mBitmap.getHeight(), mBitmap.getWidth());
            Matrix mMatrix = new Matrix();
            mMatrix.setScale(mScale, mScale);
            mBitmapShader.setLocalMatrix(mMatrix);
            mPaint.setShader(mBitmapShader);
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller measured side, e.g. 120x80 becomes an 80x80 view with radius 40.
        int mWidth = Math.min(this.getMeasuredWidth(), getMeasuredHeight());
        mRadius = mWidth / 2;
        setMeasuredDimension(mWidth, mWidth);
    }
}
