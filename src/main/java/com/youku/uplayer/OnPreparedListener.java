/*
 * Receives the MediaPlayerProxy once that player has finished preparing.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnPreparedListener {
    void onPrepared(MediaPlayerProxy mp);
}
