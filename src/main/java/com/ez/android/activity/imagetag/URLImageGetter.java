/*
 * Lets HTML text with img tags show remote pictures in a TextView. Html.fromHtml calls getDrawable
 * once for each image and needs a Drawable right away, so an empty URLDrawable is returned first
 * and filled in later by the Glide callback. When the bitmap arrives, the callback sets the size,
 * points the placeholder at the real image and sets the text again. The TextView then lays out the
 * now-sized placeholder.
 */
package com.ez.android.activity.imagetag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image getter for Html.fromHtml: hands back an empty drawable at once and loads the image with
 * Glide; when it arrives the drawable takes it, scaled down to the TextView's width, and the text
 * is laid out again.
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public URLImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder has zero bounds and no image, so it takes no space until the load
        // finishes.
        final URLDrawable drawable = new URLDrawable();
        // An empty or null source returns the empty placeholder and starts no load.
        if (TextUtils.isEmpty(source)) {
            return drawable;
        }
        Glide.with(mContext).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The space available for content is the view's width minus its left and right
                // padding.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Only shrinks, and keeps the aspect ratio. A 1600x1200 image in an 800px-wide
                // view becomes 800x600. If the view has not been laid out yet, maxWidth is 0 or
                // less and the image keeps its own size.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable image = new BitmapDrawable(mContext.getResources(), resource);
                image.setBounds(0, 0, width, height);
                // The outer drawable needs the same bounds as the inner one, because the text
                // layout measures the outer drawable.
                drawable.setBounds(0, 0, width, height);
                drawable.mDrawable = image;
                // Setting the same text again makes the TextView measure the new image size.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }

    /** Empty until its image has loaded, then draws it. */
    static class URLDrawable extends BitmapDrawable {
        /**
         * Null until the image has loaded. draw then paints nothing.
         */
        Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
