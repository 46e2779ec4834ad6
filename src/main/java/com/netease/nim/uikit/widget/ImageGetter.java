/*
 * Supplies images for Html.fromHtml text. Each getDrawable call returns an empty placeholder at
 * once and has Glide load the url as a bitmap in the background. When the bitmap arrives it is
 * added to the placeholder and sized to the configured width, and the TextView's text is set again
 * so the image appears.
 */
package com.netease.nim.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageGetter implements Html.ImageGetter {
    private TextView container;
    private Context context;
    /**
     * Target width in pixels for every loaded image; height follows the image's aspect ratio.
     */
    private int mWidth;

    public ImageGetter(TextView container, Context context, int mWidth) {
        this.context = context;
        this.container = container;
        this.mWidth = mWidth;
    }

    public Drawable getDrawable(String url) {
        final LevelListDrawable drawable = new LevelListDrawable();

        // load the image as a bitmap asynchronously and swap it in when ready
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            Drawable d  = new BitmapDrawable(resource);
                            drawable.addLevel(1, 1, d);
                            // Scale factor to fit mWidth, e.g. mWidth 600 and a 300x200 bitmap
                            // give 2.0 and bounds of 600x400.
                            float multiple = (float)mWidth / (float)resource.getWidth();
                            int width = (int) (resource.getWidth() * multiple);
                            int height = (int) (resource.getHeight() * multiple);
                            drawable.setBounds(0, 0, width, height);

                            // Level 1 selects the bitmap added above; at the default level 0 the
                            // level list has no matching item and shows nothing.
                            drawable.setLevel(1);

                            container.invalidate();
                            // re-set the text so the TextView lays out the loaded image
                            CharSequence t = container.getText();
                            container.setText(t);
                        }
                    }
                });

        return drawable;
    }

}
