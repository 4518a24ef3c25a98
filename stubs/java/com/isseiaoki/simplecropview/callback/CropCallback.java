// Stand-in for the outside library SimpleCropView (com.isseiaoki.simplecropview), which no registry serves.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Result of CropImageView.cropAsync, delivered on the UI thread. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
