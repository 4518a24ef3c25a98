/*
 * Maps the generic task calls onto segment-download steps: prepare runs requestDownloadInfo,
 * isStopped returns isEnabled, and getTotalSec returns createM3u8, so every getTotalSec call
 * writes the playlist again.
 */
package com.youku.download;

/**
 * Base of download tasks that first fetch the video's segments and then download them; the
 * task is enabled (may be started) whenever no download runs.
 */
public abstract class BaseDownloadTask extends BaseDownLoadTask {

    public abstract void requestDownloadInfo();

    public abstract boolean isEnabled();

    /** Writes the local m3u8 playlist of the downloaded segments and returns their seconds. */
    public abstract int createM3u8();

    @Override
    public void prepare() {
        requestDownloadInfo();
    }

    @Override
    public boolean isStopped() {
        return isEnabled();
    }

    @Override
    public int getTotalSec() {
        return createM3u8();
    }
}
