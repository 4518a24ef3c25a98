/*
 * Delivers a response built only from the request and the loader's title, through the loader,
 * unless the shared pendingRetry flag shows that a result was already delivered.
 */
package com.youku.playerservice;

import com.youku.playerservice.data.MediaSourceInfo;

class ResponseDispatchRunnable implements Runnable {

    final UpsVideoInfoLoader loader;
    final PlayVideoInfo playVideoInfo;
    final PlayInfoCallback callback;

    ResponseDispatchRunnable(UpsVideoInfoLoader loader, PlayVideoInfo request, PlayInfoCallback callback) {
        this.loader = loader;
        this.playVideoInfo = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The title comes from loader.playVideoInfo, which need not be the request passed in.
        if (!loader.pendingRetry) {
            loader.pendingRetry = true;
            MediaSourceInfo response = new MediaSourceInfo(playVideoInfo);
            response.setVideoTitle(loader.playVideoInfo.getTitle());
            loader.dispatchResponse(response, playVideoInfo, callback);
        }
    }
}
