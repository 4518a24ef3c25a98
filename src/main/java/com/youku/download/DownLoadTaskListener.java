package com.youku.download;

/**
 * A listener of download tasks registered by the download manager.
 */
public interface DownLoadTaskListener extends DownloadListener {
}
