/*
 * Gson-filled holder of the paid-type list; null when absent.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: how a video is paid for.
 */
public class Fee {
    public String[] paid_type;
}
