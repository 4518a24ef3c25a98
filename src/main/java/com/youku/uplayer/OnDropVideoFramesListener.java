/*
 * Receives the count of dropped video frames as an int.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnDropVideoFramesListener {
    void onDropVideoFrames(int count);
}
