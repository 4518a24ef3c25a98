/*
 * Brackets a loading phase with start and end calls that carry no data.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnLoadingStatusListenerNoTrack {
    void onStartLoading();

    void onEndLoading();
}
