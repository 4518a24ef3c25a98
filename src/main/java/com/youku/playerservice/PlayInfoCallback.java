/*
 * Receives the outcome of one play-info request: a media source on success, a PlaybackInfo on
 * error, and the PlayContext of the request.
 */
package com.youku.playerservice;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.upsplayer.request.PlayContext;

public interface PlayInfoCallback {

    void onSuccess(MediaSourceInfo response);

    void onError(PlaybackInfo error);

    void onStat(PlayContext playContext);
}
