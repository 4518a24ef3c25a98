/*
 * Per-task events keyed by vid; DownloadWorker posts them to the main thread.
 */
package com.youku.download;

/**
 * Events of one download task, by video id.
 */
public interface DownloadListener {
    void onStart(String vid);

    void onPrepared(String vid);

    /** progress is 0..1, size the current speed in bytes per second. */
    void onProgress(String vid, double progress, double size);

    /**
     * index counts from 0 and total is the segment count, so the last call has index total-1; size
     * is that segment's file length.
     */
    void onSegmentFinished(String vid, int index, int total, long size);

    void onFinished(String vid);

    void onCancelled(String vid);

    void onTimeout(String vid);

    void onUrlExpired(String vid);

    void onError(String vid, int what, Exception e);
}
