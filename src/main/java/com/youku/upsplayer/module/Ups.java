/*
 * Holds psid, which the request executor copies into the sync state.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: the video-info service's own data of an answer.
 */
public class Ups {
    public String psid;
}
