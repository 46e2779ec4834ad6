/*
 * Draws its image clipped to a circle. onMeasure forces a square size and records the radius, and
 * onDraw paints the drawable's bitmap through a scaled shader into a circle of that radius. Normal
 * ImageView drawing is used when there is no drawable. bitmapOf is shared with
 * DragFloatCircleView.
 */
package com.netease.nim.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CircleView extends ImageView {
    /**
     * Half the measured square side, set in onMeasure; it stays 0 until the first measure pass.
     */
    private int mRadius;
    private float mScale;
    private Paint mPaint;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A new Paint is created on every draw.
        mPaint = new Paint();
        Drawable mDrawable = getDrawable();
        if (mDrawable != null) {
            Bitmap mBitmap = bitmapOf(mDrawable, getWidth(), getHeight());
            BitmapShader mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scales the bitmap so its shorter side equals the diameter, e.g. radius 50 and a
            // 200x300 bitmap give 100/200 = 0.5, a 100x150 image, of which the circle shows the
            // top-left 100x100 region.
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

    /**
     * The drawable's bitmap. Other drawables (colour, vector, transition) are first drawn into a
     * bitmap of the given size.
     */
    static Bitmap bitmapOf(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // At least 1x1, since createBitmap rejects a zero size, which getWidth and getHeight
        // return before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer halving drops a pixel for odd sizes, e.g. a 101-pixel square gets radius 50.
        int mWidth = Math.min(this.getMeasuredWidth(), getMeasuredHeight());
        mRadius = mWidth / 2;
        setMeasuredDimension(mWidth, mWidth);
    }
}
