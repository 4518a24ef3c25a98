/*
 * Describes one video stream. The constructor takes its id, quality, duration, language, format,
 * enabled flag, count and a timestamp. Title, subtitle, cover url, width, height and the segment
 * list are set afterwards through setters. Until those setters run, the strings and the segment
 * list are null, and width and height are 0.
 */
package com.youku.playerservice.data;

import java.util.List;

public class VideoInfo2 {
    private String videoId;

    private int duration;
    private int quality;
    private long timestamp;
    private int count;

    private String title;
    private String subtitle;
    private String language;
    private String coverUrl;

    private String format;
    private List<Segment> segments;
    private boolean enabled;

    private int width;
    private int height;

    /**
     * Argument order puts quality before duration, the reverse of the field order, so two int
     * arguments swapped at a call site still compile.
     */
    public VideoInfo2(String videoId, int quality, int duration, String language, String format, boolean enabled, int count, long timestamp) {
        this.videoId = videoId;
        this.quality = quality;
        this.duration = duration;
        this.language = language;
        this.format = format;
        this.enabled = enabled;
        this.count = count;
        this.timestamp = timestamp;
    }

    public String getVideoId() {

        return videoId;
    }

    /** Size of the stream in bytes. */
    public long getSize() {
        return timestamp;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {

        return duration;
    }

    public int getQuality() {

        return quality;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    /**
     * Returns the list passed to setSegments itself, so changes made through it show in this
     * object; it is null if setSegments was never called.
     */
    public List<Segment> getSegments() {
        return segments;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
