/*
 * Callbacks that report a download's start, its progress value, and its end result with a file
 * path.
 */
package com.ez.android.update;

public interface DownloadListener {
    void OnDownloadStart();
    void OnDownloadUpdate(int progress);
    void OnDownloadEnd(int result, String file);
}
