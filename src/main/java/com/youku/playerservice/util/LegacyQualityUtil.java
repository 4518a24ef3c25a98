/*
 * Builds the selectable quality names for the current title from its bit streams, ordered by a
 * fixed rank and without duplicates. Each stream's quality code, the value of getDuration, maps to
 * a rank, and some codes count only when the player reports matching HD support. Two stream flags
 * can add extra entries.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.VideoInfo2;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旧的清晰度逻辑
 */
@Deprecated
public class LegacyQualityUtil {


    // 返回按优先级排序并去重后的清晰度名称列表
    public static List<String> getQualityList(MediaSourceInfo sdkVideoInfo) {
        List<String> resultQulities = new ArrayList<String>();
        if (null == sdkVideoInfo || CollectionUtil.isEmpty(sdkVideoInfo.getBitStreams())) {
            return resultQulities;
        }

        List<VideoInfo2> bitStreams = sdkVideoInfo.getBitStreams();

        List<QualityItem> qualities = new ArrayList<QualityItem>();

        for (VideoInfo2 videoTitleVipInfo : bitStreams) {
            // Only streams whose title matches the current bit stream count; code 9 is skipped,
            // and codes outside the switch add nothing.
            if (videoTitleVipInfo.getTitle().equals(sdkVideoInfo.getCurrentBitStream().getTitle())) {
                if (videoTitleVipInfo.getDuration() != 9) {
                    String name = getQualityName(videoTitleVipInfo.getDuration());

                    // Lowest rank comes first: code 4 is rank 1, code 0 is 2, code 1 is 3, code 2
                    // is 4 and code 5 is 5.
                    switch (videoTitleVipInfo.getDuration()) {
                        case 1://清晰度高清
                            qualities.add(new QualityItem(name, 3));
                            break;
                        case 0://清晰度超清
                            if (MediaPlayerProxy.isHD2Supported()) {
                                qualities.add(new QualityItem(name, 2));
                            }
                            break;
                        case 4://清晰度1080
                            if (MediaPlayerProxy.isHD3Supported()) {
                                qualities.add(new QualityItem(name, 1));
                            }
                            break;
                        case 5://清晰度省流
                            qualities.add(new QualityItem(name, 5));
                            break;
                        case 2://清晰度标清
                            qualities.add(new QualityItem(name, 4));
                            break;
                    }
                }

            }
        }


        // Code 99 gets rank 0, so when present it leads the list.
        if (sdkVideoInfo.hasHdStreamForLanguage()) {//杜比
            if (MediaPlayerProxy.isHD3Supported()) {
                String name = getQualityName(99);
                qualities.add(new QualityItem(name, 0));
            }
        }
        // Adds the code 4 name when no type-4 stream exists; a second code 4 entry from the
        // streams is dropped later as a duplicate.
        if (sdkVideoInfo.hasMp4Hd3Stream() &&
                !sdkVideoInfo.hasType4Stream()) {//1080
            if (MediaPlayerProxy.isHD3Supported()) {
                String name = getQualityName(4);
                qualities.add(new QualityItem(name, 1));
            }
        }
        if (!CollectionUtil.isEmpty(qualities)) {
            // The sort is stable, and among duplicate names only the first is kept. Example with
            // HD3 support: codes 2, 1, 4, 1 give ranks 4, 3, 1, 3, sorted to 1, 3, 3, 4, yielding
            // the names for codes 4, 1 and 2.
            Collections.sort(qualities);
            for (QualityItem quality : qualities) {
                if (!resultQulities.contains(quality.name))
                    resultQulities.add(quality.name);
            }
        }

        return resultQulities;
    }

    public static String getQualityName(int depth) {
        String name = QualityMapping.getQualityName(depth);
        // Unknown codes yield "" instead of null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }
}
