/*
 * Notified on a player timeout and on a video-quality change notice.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnTimeoutListener {
    void onTimeOut();

    void onNotifyChangeVideoQuality();
}
