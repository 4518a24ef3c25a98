/*
 * Builds the sorted list of selectable qualities for the current stream from a media source's
 * bitstreams. Only bitstreams with the same title as the current one count, and the value from
 * getDuration is used as a quality code. Each code maps to a PlayerVideoInfo with a fixed third
 * argument. Codes 0 and 4 are included only when the media player reports HD2 or HD3 support. The
 * result is sorted by PlayerVideoInfo's natural order, and is an empty list, not null, for missing
 * input.
 */
package com.youku.player2.support;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.player2.videoinfo.PlayerVideoInfo;
import com.youku.playerservice.data.VideoInfo2;
import com.youku.playerservice.util.CollectionUtil;
import com.youku.playerservice.util.QualityMapping;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 清晰度列表构建
 */
public class QualityListBuilder {
    /**
     * 生成清晰度列表
     */
    public static List<PlayerVideoInfo> buildQualityList(MediaSourceInfo mediaSourceInfo) {
        List<PlayerVideoInfo> mediaBitstreamList = new ArrayList<>();
        if (mediaSourceInfo == null || CollectionUtil.isEmpty(mediaSourceInfo.getBitStreams())) {
            return mediaBitstreamList;
        }
        for (VideoInfo2 videoInfo : mediaSourceInfo.getBitStreams()) {
            // Keeps only bitstreams whose title equals the current bitstream's title;
            // getCurrentBitStream must be non-null here.
            if (!videoInfo.getTitle().equals(mediaSourceInfo.getCurrentBitStream().getTitle()))
                continue;
            // stream type 9 is never offered in the list
            if (videoInfo.getDuration() == 9)
                continue;
            String qualityName = QualityMapping.getQualityName(videoInfo.getDuration());
            // Codes other than 0, 1, 2, 4 and 5 add nothing. For example, code 4 with HD3 support
            // adds an entry with third argument 1, and code 0 with HD2 support adds one with 2.
            switch (videoInfo.getDuration()) {
                case 0:
                    if (MediaPlayerProxy.isHD2Supported()) {
                        mediaBitstreamList.add(new PlayerVideoInfo(qualityName, videoInfo.getDuration(), 2));
                    }
                    break;
                case 4:
                    if (MediaPlayerProxy.isHD3Supported()) {
                        mediaBitstreamList.add(new PlayerVideoInfo(qualityName, videoInfo.getDuration(), 1));
                    }
                    break;
                case 1:
                    mediaBitstreamList.add(new PlayerVideoInfo(qualityName, videoInfo.getDuration(), 3));
                    break;
                case 2:
                    mediaBitstreamList.add(new PlayerVideoInfo(qualityName, videoInfo.getDuration(), 4));
                    break;
                case 5:
                    mediaBitstreamList.add(new PlayerVideoInfo(qualityName, videoInfo.getDuration(), 5));
                    break;
            }
        }
        if (!CollectionUtil.isEmpty(mediaBitstreamList)) {
            // The order comes from PlayerVideoInfo's compareTo, not from the order of bitstreams
            // in the source.
            Collections.sort(mediaBitstreamList);
        }
        return mediaBitstreamList;
    }

}
