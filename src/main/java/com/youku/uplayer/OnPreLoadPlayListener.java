/*
 * Receives the URL of content that plays from preloaded data.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnPreLoadPlayListener {
    void onReceivePlayByPreload(String url);
}
