/*
 * Gson-filled holder; head and tail are kept as strings, and the arrays are null when absent.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: head/tail offsets, points and audio languages of a video.
 */
public class Dvd {
    public String head;
    public String tail;
    public Point[] point;
    public AudioLang[] audiolang;
}
