/*
 * Told when the ad at an index starts and ends; each call returns a boolean.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnADPlayListener {
    boolean onStartPlayAD(int index);

    boolean onEndPlayAD(int index);
}
