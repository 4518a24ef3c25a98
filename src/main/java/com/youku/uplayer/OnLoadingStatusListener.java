/*
 * Brackets a loading phase: a start, then an end carrying an optional data object.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnLoadingStatusListener {
    void onStartLoading();

    void onEndLoading(Object data);
}
