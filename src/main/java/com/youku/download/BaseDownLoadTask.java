/*
 * Abstract contract of a download task. The setters give it its info and listener, and prepare
 * reports only through that listener, so the listener must be set before prepare is called.
 */
package com.youku.download;

/**
 * One download task as the download manager drives it.
 */
public abstract class BaseDownLoadTask {
    public abstract void setDownInfo(InnerDownInfo downInfo);

    public abstract void setListener(DownloadListener listener);

    /** Asks for the video's download information; the listener hears onPrepared or onError. */
    public abstract void prepare();

    public abstract boolean isPrepared();

    /** True while no download runs. */
    public abstract boolean isStopped();

    public abstract boolean start();

    public abstract boolean stop();

    public abstract boolean retry();

    /** Seconds of the downloaded video; writes its local playlist. */
    public abstract int getTotalSec();
}
