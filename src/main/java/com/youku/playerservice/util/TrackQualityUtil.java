/*
 * Builds quality entries for the current title's bit streams as PriorityItem objects holding a
 * name, a code and a priority number, then sorts them by PriorityItem's own ordering. Unlike
 * LegacyQualityUtil it keeps duplicates and adds no code 4 entry from stream flags. Names come
 * from QualityMapping through getQualityName.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.PriorityItem;
import com.youku.playerservice.data.VideoInfo2;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackQualityUtil {
    private static Map<Integer, String> qualityNames = new HashMap<Integer, String>() {
        {
            put(4, "1080");
            put(0, "超清");
            put(1, "高清");
            put(2, "标清");
            put(5, "省流");
            put(3, "自动");
            put(99, "杜比");
        }
    };


    public static List<PriorityItem> getTrackList(MediaSourceInfo sdkVideoInfo) {
        List<PriorityItem> resultQulities = new ArrayList<PriorityItem>();
        // Null info or no bit streams gives an empty list.
        if (sdkVideoInfo == null || CollectionUtil.isEmpty(sdkVideoInfo.getBitStreams())) {
            return resultQulities;
        }

        List<VideoInfo2> bitStreams = sdkVideoInfo.getBitStreams();

        List<PriorityItem> qualities = new ArrayList<PriorityItem>();

        for (VideoInfo2 videoTitleVipInfo : bitStreams) {
            // Matches on the current bit stream's title and skips code 9, as LegacyQualityUtil
            // does; codes outside the switch add nothing.
            if (videoTitleVipInfo.getTitle().equals(sdkVideoInfo.getCurrentBitStream().getTitle())) {
                if (videoTitleVipInfo.getDuration() != 9) {
                    String name = getQualityName(videoTitleVipInfo.getDuration());
                    int depth = videoTitleVipInfo.getDuration();
                    // Priorities: code 5 is 0, code 2 is 1, code 1 is 2, code 0 is 3 if HD2 is
                    // supported, and code 4 is 4 if HD3 is supported. Each matching stream adds
                    // its own entry, so two code 1 streams give two entries.
                    switch (videoTitleVipInfo.getDuration()) {

                        case 2://清晰度标清
                            qualities.add(new PriorityItem(name, depth, 1));
                            break;
                        case 5://清晰度省流
                            qualities.add(new PriorityItem(name, depth, 0));
                            break;
                        case 1://清晰度高清
                            qualities.add(new PriorityItem(name, depth, 2));
                            break;
                        case 0://清晰度超清
                            if (MediaPlayerProxy.isHD2Supported()) {
                                qualities.add(new PriorityItem(name, depth, 3));
                            }
                            break;
                        case 4://清晰度1080
                            if (MediaPlayerProxy.isHD3Supported()) {
                                qualities.add(new PriorityItem(name, depth, 4));
                            }
                            break;
                    }
                }

            }
        }


        if (sdkVideoInfo.hasHdStreamForLanguage()) {//杜比
            if (MediaPlayerProxy.isHD3Supported()) {
                String name = getQualityName(99);
                // Code 99 takes priority 5 and needs both the language stream flag and HD3
                // support.
                qualities.add(new PriorityItem(name, 99, 5));
            }
        }
        if (!CollectionUtil.isEmpty(qualities)) {
            // The resulting order comes from PriorityItem's compareTo.
            Collections.sort(qualities);
            resultQulities.addAll(qualities);
        }
        return resultQulities;
    }

    public static String getQualityName(int depth) {
        String name = QualityMapping.getQualityName(depth);
        // Empty or unknown names become "".
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

}
