/*
 * Receives the player's initial state as a single int value.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnIsInitialListener {
    void onIsInitial(int initial);
}
