/*
 * Gson-filled holder of one stream's type, languages, size, m3u8 url, durations, DRM and segments.
 * Field names are the JSON keys, and segs or stream_ext stay null when absent.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: one stream (quality and language) of a video.
 */
public class Stream {
    public String stream_type;
    public String audio_lang;
    public String subtitle_lang;
    public int width;
    public int height;
    public long size;
    public String m3u8_url;
    public int milliseconds_video;
    public int milliseconds_audio;
    public String media_type;
    public String drm_type;
    public String logo;
    public String encryptR_server;
    public Segs[] segs;
    public StreamExt stream_ext;
}
