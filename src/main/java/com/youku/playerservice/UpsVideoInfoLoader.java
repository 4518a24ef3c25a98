/*
 * Fetches playback info for a video. request builds a MediaSourceInfo, configures a
 * VideoUrlFetcher and starts a normal load with a listener bound to this loader and the caller's
 * callback. For delayed-retry videos a second load is scheduled two seconds later. Once cancel is
 * called, dispatchResponse and dispatchError skip the callback.
 */
package com.youku.playerservice;

import android.content.Context;
import android.os.Handler;

import com.youku.log.DebugLog;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.VideoUrlFetcher;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.UpsSwitch;

import java.util.Map;

public class UpsVideoInfoLoader implements RequestDispatcher {

    private PlayTimeTrack statisticsTracker;
    private UpsRequestParams requestConfig;
    boolean pendingRetry = false;
    /**
     * A Handler made without a Looper binds to the constructing thread's Looper, so the loader
     * must be built on a thread that has one; the delayed retry runs there.
     */
    private Handler handler = new Handler();

    private Context context;
    private boolean canceled;

    PlayVideoInfo playVideoInfo;

    private boolean useCache = false;

    public UpsVideoInfoLoader(Context context, UpsRequestParams requestConfig, PlayTimeTrack statisticsTracker) {
        this.context = context;
        this.statisticsTracker = statisticsTracker;
        this.requestConfig = requestConfig;
    }

    protected boolean isCanceled() {
        return canceled;
    }

    @Override
    public void request(final PlayVideoInfo videoInfo, final PlayInfoCallback listener) {
        this.playVideoInfo = videoInfo;
        VideoUrlFetcher vndroid = new VideoUrlFetcher(context, requestConfig, statisticsTracker);
        vndroid.setSubtitleEnabled(useCache);
        MediaSourceInfo mediaSourceInfo = new MediaSourceInfo(videoInfo);
        // With the v2 switch on, play mode is set to 2 and auto-play follows checkCompress; a null
        // context skips this.
        if (context != null && UpsSwitch.isUpsV2(context)) {
            DebugLog.debug("UpsVideoInfoRequest", "use ups v2");
            mediaSourceInfo.setPlayMode(2);
            mediaSourceInfo.setAutoPlay(UpsSwitch.checkCompress(context));
        }
        mediaSourceInfo.setCacheEnabled(false);
        // Reset on each request; only the delayed runnable sets it, once it starts the delayed
        // load.
        pendingRetry = false;
        Map<String, String> extraParams = videoInfo.extraParams;
        // noExtraParams suppresses the video's extra parameters on both the normal and delayed
        // loads.
        if (!videoInfo.noExtraParams) {
            vndroid.setExtraParams(extraParams);
        }
        vndroid.getVideoUrl(mediaSourceInfo, "normal_load", new PlayInfoRequestListener(this, videoInfo, listener));

        // Whether the delayed load happens is decided at run time from the video's own state, not
        // when it is scheduled.
        if (videoInfo.isDelayedRetry()) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!videoInfo.hasGotVideoInfo() && !videoInfo.isCanceled()) {
                        pendingRetry = true;
                        VideoUrlFetcher vnDroid = new VideoUrlFetcher(context, requestConfig, statisticsTracker);
                        vnDroid.setCacheEnabled(false);
                        vnDroid.setSubtitleEnabled(useCache);
                        MediaSourceInfo mediaSourceInfo = new MediaSourceInfo(videoInfo);
                        if (context != null && UpsSwitch.isUpsV2(context)) {
                            DebugLog.debug("UpsVideoInfoRequest", "use ups v2");
                            mediaSourceInfo.setPlayMode(2);
                            mediaSourceInfo.setAutoPlay(UpsSwitch.checkCompress(context));
                        }
                        if (!videoInfo.noExtraParams) {
                            vnDroid.setExtraParams(videoInfo.extraParams);
                        }
                        // Both loads get listeners wrapping the same caller callback; this one is
                        // tagged delayed_load.
                        vnDroid.getDelayedVideoUrl(mediaSourceInfo, "delayed_load", new PlayInfoRequestListener(UpsVideoInfoLoader.this, videoInfo, listener));
                    }
                }
            }, 2000L);
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    public void dispatchResponse(MediaSourceInfo data, PlayVideoInfo request, PlayInfoCallback callback) {
        // After cancel the result is dropped without any callback.
        if (!isCanceled()) {
            callback.onSuccess(data);
        }
    }

    public void dispatchError(PlaybackInfo error, PlayVideoInfo request,
            PlayInfoCallback callback) {
        // The failure is logged even when cancel then drops it.
        DebugLog.error("UpsVideoInfoRequest", "OnlineVideoRequest 播放信息获取失败");
        if (isCanceled()) {
            DebugLog.debug("UpsVideoInfoRequest", "playRequest isCanceled, return ");
            return;
        }
        callback.onError(error);
    }

}
