/*
 * Gson-filled holder; fields missing from the answer stay false or 0.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: pay state of a video for the caller.
 */
public class Pay {
    public boolean can_play;
    public double price;
    public int duration;
}
