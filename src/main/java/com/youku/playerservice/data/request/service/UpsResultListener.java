/*
 * Adapts the UPS executor's UpsCallback to UpsService. It holds the media info, caller callback
 * and preload type of one request. When the result arrives, it passes them, together with the
 * returned video info and context, to handleResult.
 */
package com.youku.playerservice.data.request.service;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.VideoUrlCallback;
import com.youku.upsplayer.UpsCallback;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.PlayContext;

class UpsResultListener implements UpsCallback {

    final UpsService service;
    final MediaSourceInfo sdkVideoInfo;
    final VideoUrlCallback callBack;
    final String preloadType;

    UpsResultListener(UpsService upsService, MediaSourceInfo sdkVideoInfo, VideoUrlCallback callBack, String preloadType) {
        this.service = upsService;
        this.sdkVideoInfo = sdkVideoInfo;
        this.callBack = callBack;
        this.preloadType = preloadType;
    }

    @Override
    public void onResult(VideoInfo vInfo, PlayContext context) {
        service.handleResult(sdkVideoInfo, vInfo, context, callBack, preloadType);
    }
}
