/*
 * Relays the outcome of a play-info request to a ClientSelectListener, together with the start
 * position, mp4 flag and device captured at creation. Success wraps the MediaSourceInfo in a
 * VideoUrlInfo, failure passes null video info, and stat reports are ignored.
 */
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.playerservice.PlayInfoCallback;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.upsplayer.request.PlayContext;

class ProjUpsCallback implements PlayInfoCallback {
    final DlnaOperator owner;
    final ClientSelectListener callback;
    final int startPosition;
    final boolean useMp4;
    final Client client;

    ProjUpsCallback(DlnaOperator owner, ClientSelectListener callback, int startPosition, boolean useMp4, Client client) {
        this.owner = owner;
        this.callback = callback;
        this.startPosition = startPosition;
        this.useMp4 = useMp4;
        this.client = client;
    }

    @Override
    public void onSuccess(MediaSourceInfo mediaInfo) {
        VideoUrlInfo videoInfo = new VideoUrlInfo(mediaInfo);
        callback.onClientSelected(videoInfo, startPosition, useMp4, client);
    }

    @Override
    public void onError(PlaybackInfo info) {
        // ProjectionStarter returns at once on null video info, so a failed request starts no
        // projection.
        callback.onClientSelected(null, startPosition, useMp4, client);
    }

    @Override
    public void onStat(PlayContext playContext) {

    }
}
