/*
 * Gson-filled holder of a subtitle url and its language.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: one subtitle file of a video.
 */
public class Subtitle {
    public String url;
    public String subtitle_lang;
}
