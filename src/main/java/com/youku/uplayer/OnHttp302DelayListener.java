/*
 * Receives HTTP 302 redirect delays, separately for the video and for ads.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnHttp302DelayListener {
    void onVideo302Delay(int delay);

    void onAd302Delay(int delay);
}
