/*
 * Receives video info, a retry with its PlaybackInfo, and new play requests.
 */
package com.youku.playerservice;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;

public interface VideoInfoCallback {

    void onVideoInfo(MediaSourceInfo info);

    void onPlayerRetry(PlaybackInfo info);

    void onPlayRequest(PlayVideoInfo info);
}
