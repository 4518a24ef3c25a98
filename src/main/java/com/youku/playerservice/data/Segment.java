/*
 * Holds one media segment: its timing, a play url, a checksum string and an index, plus an
 * optional array of extra urls set after construction.
 */
package com.youku.playerservice.data;

public class Segment {

    private String token;
    private long startTime;
    private long durationMs;
    private long endTime;
    private String playUrl;
    private String checksum;
    private int index;

    private String[] urls;

    public Segment(String token, long startTime, long durationMs, long endTime, String playUrl, String checksum, int index) {
        this.token = token;
        this.startTime = startTime;
        this.durationMs = durationMs;
        this.endTime = endTime;
        this.playUrl = playUrl;
        this.checksum = checksum;
        this.index = index;
    }

    public void setUrls(String[] urls) {
        // Keeps the caller's array itself, not a copy; until this is called, getUrls and
        // getBackupUrls return null.
        this.urls = urls;
    }


    public long getStartTime() {

        return startTime;
    }

    public float getDurationSeconds() {
        // Converts milliseconds to seconds as a float; for example, 2500 ms gives 2.5.
        return durationMs / 1000f;
    }


    public String getPlayUrl() {
        return playUrl;
    }

    public String getChecksum() {
        return checksum;
    }


    /**
     * Returns the same playUrl value that getPlayUrl returns.
     */
    public String getCdnUrl() {
        return playUrl;
    }

    /** The segment's rtmp url, kept in the checksum slot. */
    public String getRtmpUrl() {
        return checksum;
    }

    public String[] getBackupUrls() {
        return urls;
    }

    public String[] getUrls() {
        return urls;
    }

}
