/*
 * Reports a screenshot job's progress, completion or error code, plus preview changes and the end
 * of a preview.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnScreenShotFinishListener {
    void onScreenShotFinished();

    void onScreenShotProgress(int progress);

    void onScreenShotError(int errorCode);

    void onPreviewChange(Object info);

    void onPreviewEnd();
}
