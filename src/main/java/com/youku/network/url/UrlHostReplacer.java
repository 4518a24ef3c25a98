/*
 * Swaps a URL's host for a given address and falls back to the input URL when either argument is
 * empty or when parsing or replacing throws.
 */
package com.youku.network.url;

import android.text.TextUtils;

import java.net.URI;

/**
 * 修改原有的url的信息
 */
public class UrlHostReplacer {

    /**
     * 替换原始URL的Host部分
     */
    public static String replaceHost(String url, String ipPort) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ipPort)) {
            return url;
        }

        try {
            return url.replaceFirst(URI.create(url).getHost(), ipPort);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
