/*
 * Loads playback info for a PlayVideoInfo by building a MediaSourceInfo from it and starting a
 * VideoUrlFetcher request with the "normal_load" category. The fetcher reports back through a
 * LoadCallbackAdapter. That adapter sends success and error to this loader's dispatchResponse and
 * dispatchError along with the original request and callback.
 */
package com.youku.player2.plugin.dlna;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.PlayInfoCallback;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.UpsVideoInfoLoader;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.VideoUrlFetcher;
import com.youku.playerservice.statistics.PlayTimeTrack;

import java.util.Map;

public class VideoLoadPlugin extends UpsVideoInfoLoader {
    private PlayVideoInfo request3;
    /**
     * These are the loader's own copies of the constructor arguments, used to build a fresh
     * VideoUrlFetcher on each request call.
     */
    private Context context2;
    private PlayTimeTrack statistics;
    private UpsRequestParams playerContext;

    public VideoLoadPlugin(Context context2, UpsRequestParams ups, PlayTimeTrack statistics) {
        super(context2, ups, statistics);
        this.context2 = context2;
        this.statistics = statistics;
        this.playerContext = ups;
    }

    @Override
    public void request(final PlayVideoInfo request3,
                     final PlayInfoCallback callback) {

        this.request3 = request3;
        // Each call gets a new fetcher, so extra params set for one request do not carry over to
        // the next.
        VideoUrlFetcher videoInfoFetcher = new VideoUrlFetcher(context2, playerContext, statistics);
        int videoType = request3.videoType;

        MediaSourceInfo MediaInfo = new MediaSourceInfo(request3);
        if (!TextUtils.isEmpty(request3.extraUrl)) {
            MediaInfo.setExtraUrl(request3.extraUrl);
        }
        // Source type 2 marks the source as network and 1 marks it as local, while any other value
        // leaves the net type untouched here.
        if (request3.getSourceType() == 2) {
            MediaInfo.setNetType("net");
        } else if (request3.getSourceType() == 1) {
            MediaInfo.setNetType("local");
        }
        Map<String, String> extraParams = request3.extraParams;

        // Extra params reach the fetcher only when the request does not use custom params.
        if (!request3.customParams) {
            videoInfoFetcher.setExtraParams(extraParams);
        }

        final String videoSubCategory = "normal_load";
        videoInfoFetcher.getVideoUrl(MediaInfo,
                videoSubCategory, new LoadCallbackAdapter(this, request3, callback)
        );
    }

}
