/*
 * Player service that changes the current bit stream of the player's media source info to match a
 * quality value. It keeps the player context and core taken at construction, and listeners starts
 * empty. switchQuality returns its argument on every path, so the return value never shows whether
 * a stream was changed.
 */
package com.youku.player2.plugin.changequality;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.playerservice.Callback2;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.VideoInfo2;
import com.youku.playerservice.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度服务
 */
public class QualityService implements IPlayerService, ChangeQualityManager {
    private PlayerContext playerContext;
    private PlayerControl playerCore;
    private List<Callback2<Integer>> listeners = new ArrayList<>();

    public QualityService(final PlayerContext playerContext) {
        this.playerContext = playerContext;
        this.playerCore = playerContext.getPlayerCore();
    }

    /**
    切换清晰度
     */
    public int switchQuality(int quality) {
        // * 当清晰度没有改变，return
        if (playerCore.getMediaSourceInfo().getSelectedQuality() == quality) {
            return quality;
        }
        List<VideoInfo2> bitStreams = playerCore.getMediaSourceInfo().getBitStreams();
        VideoInfo2 videoInfo2 = playerCore.getMediaSourceInfo().getCurrentBitStream();
        // With no current stream or no streams to pick from, nothing changes and the requested
        // quality is returned as is.
        if (videoInfo2 == null || CollectionUtil.isEmpty(bitStreams)) {
            return quality;
        }
        for (VideoInfo2 info : bitStreams) {
            if(info == null) continue;
            // * 比较清晰度，找到videoInfo2和info相等时
            if (info.getDuration() == quality) {
                // A candidate must also share the current stream's title. Because of the break,
                // the first stream that matches both value and title wins.
                if (!info.getTitle().equals(videoInfo2.getTitle())) {
                    continue;
                }
                playerCore.getMediaSourceInfo().setCurrentBitStream(info);
                MediaSourceInfo mediaSourceInfo = playerCore.getMediaSourceInfo();
                mediaSourceInfo.setLegacyQuality(mediaSourceInfo.getPlayOffset());
                break;
            }
        }
        return quality;
    }
}
