/*
 * Gson-filled holder; time and episodes arrive as strings, and look_ten_type arrives as an int.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: trial-viewing terms of a paid video.
 */
public class Trial {
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
    public int look_ten_type;
}
