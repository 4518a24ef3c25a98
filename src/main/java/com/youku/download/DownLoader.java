/*
 * Abstract API that the host drives by video id: it adds a task with a password, a name and a
 * quality, then starts, stops, retries or deletes it, and reads back DownInfo records. Files go
 * under one save directory that has its own getter and setter, and the host hears events through
 * one DownLoaderListener.
 */
package com.youku.download;

import java.util.List;

/**
 * The downloader the host app uses: tasks by video id, saved under one directory.
 */
public abstract class DownLoader {
    public abstract boolean addNewTask(String vid, String passwd, String name, int quality);

    public abstract boolean startDownLoad(String vid);

    public abstract boolean stopDownLoad(String vid);

    public abstract boolean retryDownLoad(String vid);

    public abstract boolean deleteDownLoad(String vid);

    public abstract String getSaveAbsolutePath();

    public abstract void setSaveAbsolutePath(String absolutePath);

    public abstract List<DownInfo> getDownInfos();

    public abstract DownInfo getDownInfoByVid(String vid);

    public abstract void setDownLoaderListener(DownLoaderListener listener);

    public abstract void setStartWhenPrepared(boolean startWhenPrepared);
}
