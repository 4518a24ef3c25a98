/*
 * Receives info events as a what code, two int args, an object and a time.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnInfoListener {
    void onInfo(int what, int arg1, int arg2, Object obj, long time);
}
