/*
 * Receives network speed updates as a single int value.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnNetworkSpeedListener {
    void onSpeedUpdate(int speed);
}
