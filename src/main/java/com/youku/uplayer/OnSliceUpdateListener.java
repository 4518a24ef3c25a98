/*
 * Notified when a video slice starts or ends, with an error code and a second.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnSliceUpdateListener {
    void onVideoSliceStart(int errCode, int startSec);

    void onVideoSliceEnd(int errCode, int endSec);
}
