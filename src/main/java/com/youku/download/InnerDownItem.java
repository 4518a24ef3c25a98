/*
 * Plain data holder for one download segment, marked Serializable so it can be written out
 * together with the record that lists it. Every field is set and read only through its accessors,
 * and none of them checks its value.
 */
package com.youku.download;

import java.io.Serializable;

/**
 * One segment of a download: its url, local file, length in bytes and seconds.
 */
public class InnerDownItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String fileName;
    /**
     * An int, so one segment's byte count cannot exceed Integer.MAX_VALUE.
     */
    private int contentLength;
    private int inx;
    private long intSeconds;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public int getContentLength() { return contentLength; }
    public void setContentLength(int contentLength) { this.contentLength = contentLength; }
    public int getInx() { return inx; }
    public void setInx(int inx) { this.inx = inx; }
    public long getIntSeconds() { return intSeconds; }
    public void setIntSeconds(long intSeconds) { this.intSeconds = intSeconds; }
}
