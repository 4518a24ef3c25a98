/*
 * Gson-filled holder of one point: start is a number, and the other fields are strings.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: a marked point of a video.
 */
public class Point {
    public double start;
    public String title;
    public String desc;
    public String ctype;
    public String al;
    public String cut_vid;
}
