/*
 * Told when a post-roll ad starts and ends; both calls return a boolean.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnPostADPlayListener {
    boolean onStartPlayPostAD(int count);

    boolean onEndPlayPostAD(int status);
}
