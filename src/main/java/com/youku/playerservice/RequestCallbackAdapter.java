/*
 * Routes one request's results back to the controller of its InfoRequestTask: success goes to
 * onVideoInfo, errors go to onPlayerRetry, and the request's timer is stored as the statistics
 * cost.
 */
package com.youku.playerservice;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.upsplayer.request.PlayContext;

class RequestCallbackAdapter implements PlayInfoCallback {

    final InfoRequestTask task;

    RequestCallbackAdapter(InfoRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(MediaSourceInfo response) {
        task.controller.onVideoInfo(response);
    }

    @Override
    public void onError(PlaybackInfo errorInfo) {
        task.controller.onPlayerRetry(errorInfo);
    }

    @Override
    public void onStat(PlayContext playContext) {
        // Skipped when the controller has no statistics.
        if (task.controller.statistics != null) {
            task.controller.statistics.costStats = playContext.timer;
        }
    }
}
