/*
 * Told when a mid-roll ad starts and ends and when it begins loading; start and end return
 * booleans.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnMidADPlayListener {
    boolean onStartPlayMidAD(int count);

    boolean onEndPlayMidAD(int count);

    void onLoadingMidADStart();
}
