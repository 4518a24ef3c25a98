/*
 * Adapts a single VideoUrlCallback to one VideoLoadPlugin fetch, carrying the original request and
 * PlayInfoCallback so that results go back to the owner together with them.
 */
package com.youku.player2.plugin.dlna;

import com.youku.playerservice.PlayInfoCallback;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.VideoUrlCallback;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.upsplayer.request.PlayContext;

class LoadCallbackAdapter implements VideoUrlCallback {
    final VideoLoadPlugin owner;
    final PlayVideoInfo request;
    final PlayInfoCallback callback;

    LoadCallbackAdapter(VideoLoadPlugin owner, PlayVideoInfo request, PlayInfoCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Success and error both pass the stored request and callback to the owner, so its dispatch
     * methods receive the context of this particular fetch.
     */
    @Override
    public void onSuccess(MediaSourceInfo info) {
        owner.dispatchResponse(info,request,callback);

    }

    @Override
    public void onError(PlaybackInfo info) {
        owner.dispatchError(info,request,callback);
    }

    /**
     * Statistics callbacks are ignored.
     */
    @Override
    public void onStat(PlayContext context) {

    }
}
