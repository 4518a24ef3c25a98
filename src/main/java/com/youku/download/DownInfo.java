/*
 * Serializable record of one download for the host, made of private fields with getters and
 * setters and no logic of its own. The operating flag and the task object are transient, so a
 * record that is read back has false and null there, and its task has to be set again.
 */
package com.youku.download;

import java.io.Serializable;

/**
 * A download as the host app sees it: video, quality, files, size and progress.
 */
public class DownInfo implements Serializable {
    /**
     * An explicit id, so stored records do not depend on the computed default that any class
     * change would alter.
     */
    private static final long serialVersionUID = 1L;

    private String vid;
    private String name;
    private String password;
    private String vvid;
    private String coverImage;
    private int videoQuality;
    private String fileAbsPath;
    /**
     * Local playlist path; PlayerContext.startPlayback plays this file when offline.
     */
    private String m3u8Path;
    private long totalByte;
    private int totalSec;
    /**
     * Total size of the segment files on disk, which DownloadWorker sets after each segment.
     */
    private long hasdownByte;
    private boolean done;
    /**
     * Starts true, so a new record reads as stopped until a task runs.
     */
    private boolean isstop = true;
    private double progress;
    private double speed;
    private transient boolean operating;
    private transient BaseDownLoadTask downLoadTask;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getVvid() { return vvid; }
    public void setVvid(String vvid) { this.vvid = vvid; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public int getVideoQuality() { return videoQuality; }
    public void setVideoQuality(int videoQuality) { this.videoQuality = videoQuality; }
    public String getFileAbsPath() { return fileAbsPath; }
    public void setFileAbsPath(String fileAbsPath) { this.fileAbsPath = fileAbsPath; }
    public String getM3u8Path() { return m3u8Path; }
    public void setM3u8Path(String m3u8Path) { this.m3u8Path = m3u8Path; }
    public long getTotalByte() { return totalByte; }
    public void setTotalByte(long totalByte) { this.totalByte = totalByte; }
    public int getTotalSec() { return totalSec; }
    public void setTotalSec(int totalSec) { this.totalSec = totalSec; }
    public long getHasdownByte() { return hasdownByte; }
    public void setHasdownByte(long hasdownByte) { this.hasdownByte = hasdownByte; }
    public boolean isDone() { return done; }
    public void setDone(boolean done) { this.done = done; }
    public boolean isStop() { return isstop; }
    public void setIsstop(boolean isstop) { this.isstop = isstop; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }
    public boolean isOperating() { return operating; }
    public void setOperating(boolean operating) { this.operating = operating; }
    public BaseDownLoadTask getDownLoadTask() { return downLoadTask; }
    public void setDownLoadTask(BaseDownLoadTask downLoadTask) { this.downLoadTask = downLoadTask; }
}
