/*
 * Gson-filled holder of a segment's file id, urls, size, durations in ms and ad flag.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: one segment of a stream.
 */
public class Segs {
    public String fileid;
    public String cdn_url;
    public String[] cdn_backup;
    public String rtmp_url;
    public long size;
    public long total_milliseconds_video;
    public long total_milliseconds_audio;
    public int ad;
}
