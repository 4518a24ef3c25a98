/*
 * Loads a url into an ImageView with Glide. When a circle crop is requested, the default avatar is
 * the placeholder; otherwise it is the default picture. Every overload ends in the five-argument
 * display. That method skips null views and destroyed activities, and it sets the placeholder
 * directly for an empty url. Otherwise it builds RequestOptions for the placeholder, the error
 * image and the circle crop.
 */
package com.ez.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;

/**
 * Loads images into views through Glide, optionally cropped to a circle, with a placeholder
 * while loading and an error image when the load fails.
 */
public class ImageDisplay {

    public static void display(ImageView view, String url) {
        display(view, url, false);
    }

    public static void display(ImageView view, String url, boolean circle) {
        display(view, url, circle, circle ? R.drawable.ic_default_avatar : R.drawable.ic_default_pic);
    }

    public static void display(ImageView view, String url, boolean circle, int placeholder) {
        // errorRes is 0 here, so the placeholder also serves as the error image.
        display(view, url, circle, 0, placeholder);
    }

    /**
     * @param errorRes    shown when the load fails; 0 shows the placeholder
     * @param placeholder shown while loading and for an empty url
     */
    public static void display(ImageView view, String url, boolean circle, int errorRes, int placeholder) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Glide.with rejects a destroyed activity, so the method returns before any request is
        // made.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                // Clears the old image so that a reused view does not keep showing a previous
                // picture.
                view.setImageDrawable(null);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        // A placeholder of 0 with errorRes 0 leaves no error image, and Glide then clears the view
        // on failure.
        int error = errorRes != 0 ? errorRes : placeholder;
        if (error != 0) {
            options = options.error(error);
        }
        if (circle) {
            options = options.circleCrop();
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url).apply(options);
        request.into(view);
    }
}
