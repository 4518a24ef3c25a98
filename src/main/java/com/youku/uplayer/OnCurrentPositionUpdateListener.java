/*
 * Receives the current position together with the total duration, both as ints.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnCurrentPositionUpdateListener {
    void onCurrentPositionUpdate(int currentPosition, int duration);
}
