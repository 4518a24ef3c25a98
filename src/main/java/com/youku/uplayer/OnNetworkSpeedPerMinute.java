/*
 * Receives per-minute network figures as a speed int, an income int and a speed object.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnNetworkSpeedPerMinute {
    void onSpeedUpdate(int speed);

    void onNetWorkIncome(int income);

    void onNetWorkSpeed(Object speed);
}
