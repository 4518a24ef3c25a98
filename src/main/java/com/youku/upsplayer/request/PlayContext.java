/*
 * Filled on the worker thread by the request executor and handed to the callback; retryCount holds
 * the 0-based index of the last try.
 */
package com.youku.upsplayer.request;

import com.youku.upsplayer.module.ElapsedTimer;
import com.youku.upsplayer.module.PlaybackConfig;

/**
 * How one video-info request went: success, tries, the video asked for and its timing.
 */
public class PlayContext {
    public boolean success;
    public int retryCount;
    public String videoId;
    public String languageCode;
    public PlaybackConfig syncState;
    public ElapsedTimer timer;
}
