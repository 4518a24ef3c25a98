/*
 * Holds the after-video streams; null when the answer has none.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: the stream to play after the video.
 */
public class AfterVideoInfo {
    public Stream[] stream;
}
