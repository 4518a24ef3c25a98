/*
 * Receives CPU usage readings as a single int value.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnCpuUsageListener {
    void onCpuUsage(int usage);
}
