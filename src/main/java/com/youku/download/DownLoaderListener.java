/*
 * Host-side events keyed by video id; unlike DownloadListener, onPrepared carries size, seconds
 * and quality, and there is a delete event.
 */
package com.youku.download;

/**
 * Events of the downloader for the host app, by video id.
 */
public interface DownLoaderListener {
    void onStart(String vid);

    void onPrepared(String vid, long totalByte, int totalSec, int videoQuality);

    void onProgress(String vid, double progress, double speed);

    void onFinshed(String vid);

    void onError(String vid, int what, Exception e);

    void onCancelled(String vid);

    void onTimeout(String vid);

    void onDelete(String vid);
}
