/*
 * Notified, with no arguments, when the player starts preparing.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnPreparingListener {
    void onPreparing();
}
