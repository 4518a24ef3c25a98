/*
 * Not filled by parsing: the request executor sets loadingTime and finishedTime, and does not set
 * renderingTime.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: times of one video-info request, in ms.
 */
public class ElapsedTimer {
    public double loadingTime;
    public double renderingTime;
    public double finishedTime;
}
