/*
 * Receives the parsed video-info answer together with the context that records how the request
 * went.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.PlayContext;

/**
 * Receives the answer of a video-info request; videoInfo is null when it failed.
 */
public interface UpsCallback {
    void onResult(VideoInfo videoInfo, PlayContext context);
}
