/*
 * Extracts a bare file name from a URL by plain string cuts.
 */
package com.telvitia.common.kit.util;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * Last path segment of the url without query, fragment or extension, e.g. "a/b/c.mp4?x=1"
     * gives "c". Null or empty input gives "".
     */
    public static String getNameFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        // The slash is searched after the query and fragment are gone; a trailing slash, as in
        // "a/b/", leaves "".
        cut = name.lastIndexOf('/');
        if (cut >= 0) name = name.substring(cut + 1);
        cut = name.lastIndexOf('.');
        // cut > 0 keeps a leading-dot name such as ".hidden" whole.
        if (cut > 0) name = name.substring(0, cut);
        return name;
    }
}
