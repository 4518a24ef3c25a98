// Stand-in for the outside library UMeng social share/sign-in SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its url. */
public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
