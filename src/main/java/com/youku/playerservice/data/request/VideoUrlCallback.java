/*
 * Receives the outcome of a video URL request: the filled media info on success, a playback error
 * otherwise, and the request context for statistics.
 */
package com.youku.playerservice.data.request;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.upsplayer.request.PlayContext;

public interface VideoUrlCallback {

	public void onSuccess(MediaSourceInfo info);

	public void onError(PlaybackInfo error);

	public void onStat(PlayContext context);
}
