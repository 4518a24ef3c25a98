/*
 * Holds the per-try timeout array that is handed to the network client.
 */
package com.youku.upsplayer.handler;

/**
 * HTTP settings of video-info requests made outside the player (the downloader): the per-try
 * timeouts in ms; none set means the connection params' timeouts.
 */
public class UpsHttpConfig {
    public int[] retryTimeouts;
}
