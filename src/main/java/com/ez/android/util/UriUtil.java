/*
 * Decides whether a Uri points to the network by comparing its scheme, ignoring case.
 */
package com.ez.android.util;

import android.net.Uri;

/**
 * Uri checks.
 */
public class UriUtil {

    /**
     * True for http and https uris.
     */
    public static boolean isNetworkUri(Uri uri) {
        // A null uri, or one without a scheme, gives a null scheme, which matches neither string
        // and returns false.
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
