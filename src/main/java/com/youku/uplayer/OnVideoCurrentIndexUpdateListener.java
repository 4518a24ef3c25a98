/*
 * Notified with an updated index of the current video.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnVideoCurrentIndexUpdateListener {
    void onVideoCurrentIndexUpdate(int index);
}
