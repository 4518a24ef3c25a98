/*
 * Notified with an updated video index and the total count.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnVideoIndexUpdateListener {
    void onVideoIndexUpdate(int index, int total);
}
