/*
 * Adapts the URL request's callbacks to a PlayInfoCallback. It uses the loader's pendingRetry flag
 * so that only the first result, success or error, is dispatched through the loader.
 */
package com.youku.playerservice;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.VideoUrlCallback;
import com.youku.upsplayer.request.PlayContext;

class PlayInfoRequestListener implements VideoUrlCallback {

    final UpsVideoInfoLoader loader;
    final PlayVideoInfo playVideoInfo;
    final PlayInfoCallback callback;

    PlayInfoRequestListener(UpsVideoInfoLoader loader, PlayVideoInfo playVideoInfo, PlayInfoCallback callback) {
        this.loader = loader;
        this.playVideoInfo = playVideoInfo;
        this.callback = callback;
    }


    @Override
    public void onSuccess(MediaSourceInfo video) {
        // pendingRetry is shared with ResponseDispatchRunnable on the same loader, so whichever
        // reaches this check first delivers a result and the other is dropped. The flag is set
        // before dispatching.
        if (!loader.pendingRetry) {
            loader.pendingRetry = true;
            loader.dispatchResponse(video, playVideoInfo, callback);
        }
    }

    @Override
    public void onError(PlaybackInfo errorInfo) {
        if (!loader.pendingRetry) {
            loader.pendingRetry = true;
            loader.dispatchError(errorInfo, playVideoInfo, callback);
        }
    }

    @Override
    public void onStat(PlayContext playContext) {
        // Statistics follow their own rule: they are passed on unless the loader is canceled,
        // whether or not a result was already delivered.
        if (!loader.isCanceled()) {
            callback.onStat(playContext);
        }
    }
}
