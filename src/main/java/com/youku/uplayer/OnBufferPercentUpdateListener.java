/*
 * Receives the buffered amount as an int percentage.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnBufferPercentUpdateListener {
    void onPercentUpdate(int percent);
}
