/*
 * Holds the vip flag, which the request executor copies into the sync state.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: the caller as the video-info service sees it.
 */
public class User {
    public boolean vip;
}
