// Stand-in for the outside library SimpleCropView (com.isseiaoki.simplecropview), which no registry serves.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Result of CropImageView.saveAsync, delivered on the UI thread. */
public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
