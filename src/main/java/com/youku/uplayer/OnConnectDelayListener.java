/*
 * Receives connect delays as ints, separately for the video and for ads.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnConnectDelayListener {
    void onVideoConnectDelay(int delay);

    void onAdConnectDelay(int delay);
}
