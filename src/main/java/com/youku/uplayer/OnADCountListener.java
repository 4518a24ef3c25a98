/*
 * Receives updates of an ad count as a single int.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnADCountListener {
    void onCountUpdate(int count);
}
