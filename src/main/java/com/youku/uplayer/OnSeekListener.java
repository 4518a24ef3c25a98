/*
 * Notified, with no arguments, each time a seek happens in the player.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnSeekListener {
    void onSeek();
}
