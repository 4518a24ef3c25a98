/*
 * Reports a combine job's progress, its completion, or an int error code.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnCombineVideoListener {
    void onCombineVideoFinish();

    void onCombineProgress(int progress);

    void onCombineError(int errorCode);
}
