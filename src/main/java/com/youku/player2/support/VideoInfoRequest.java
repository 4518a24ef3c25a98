/*
 * Fetches the current video's URL info by sending a request event through the player context and
 * casting the reply to VideoUrlInfo.
 */
package com.youku.player2.support;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.RequestHelper;
import com.youku.player2.videoinfo.VideoUrlInfo;

public class VideoInfoRequest {

    public static VideoUrlInfo getVideoInfo(PlayerContext playerContext) {
        Event event = new Event("kubus://player/request/getyouku_video_info");
        return (VideoUrlInfo) RequestHelper.sendRequest(playerContext, event);
    }
}
