/*
 * Turns a MediaSourceInfo into the playlist the player loads. Depending on the play type it
 * returns a local url or writes an m3u8-style text with one entry per segment. buildM3u8 is
 * static, so a list can be built from any segment list and target value.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.Segment;

import java.util.List;

/**
 * create an extended m3u8 playlist for player.
 */
public class PlaylistM3u8Builder implements PlaylistBuilder {

    @Override
    public String build(MediaSourceInfo mediaSourceInfo) {
        // Stays null for any play type other than 1, 2 or 3.
        String result = null;
        switch (mediaSourceInfo.getPlayType()) {
            case 1:
                // Type 1 lists the current bit stream's segments with its count as the target
                // duration; type 3 below uses the top-level segments and the total duration
                // instead.
                result = buildM3u8(mediaSourceInfo, mediaSourceInfo.getCurrentBitStream().getSegments(), mediaSourceInfo.getCurrentBitStream().getCount());
                break;
            case 2:
                result = mediaSourceInfo.getLocalUrl();
                break;
            case 3:
                result = buildM3u8(mediaSourceInfo, mediaSourceInfo.getSegments(), mediaSourceInfo.getTotalDuration());
                break;
        }

        return result;
    }

    public static String buildM3u8(MediaSourceInfo mediaSourceInfo, List<Segment> segs, long count) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("#PLSEXTM3U\n");
        buffer.append("#EXT-X-TARGETDURATION:");
        // The count argument is written as it is, in whatever unit the caller used.
        buffer.append(count);

        buffer.append("\n").append("#EXT-X-VERSION:").append("2").append("\n");

        buffer.append("#EXT-X-DISCONTINUITY").append("\n");

        // A null list writes only the header lines and the end tag.
        for (int i = 0; segs != null && i < segs.size(); i++) {

            Segment seg = segs.get(i);

            buffer.append("#EXTINF:");
            buffer.append(seg.getDurationSeconds());

            // 构造播放链接
            String playUrl = null;
            // For rtmp sources the url is the checksum followed by a fixed query, with the segment
            // start time as the fileSize value.
            if (mediaSourceInfo.isRtmp()) {
                playUrl = seg.getChecksum() + "&yk_demand_type=rtmpe&fileSize=" + seg.getStartTime();
            } else {
                playUrl = seg.getPlayUrl();
            }

            // Only the first entry carries the start time and the quality. Example: a play offset
            // of 1500 writes " START_TIME 1500". An offset of 800 falls back to the head offset,
            // which is written only when mpd is enabled, a head cut exists and that offset is
            // above 0.
            if (i == 0) {
                if (mediaSourceInfo.getPlayOffset() > 1000) {
                    buffer.append(" START_TIME ").append(mediaSourceInfo.getPlayOffset());
                } else {
                    if (mediaSourceInfo.isMpdEnabled() && mediaSourceInfo.hasHeadCut() && mediaSourceInfo.getHeadOffset() > 0) {
                        buffer.append(" START_TIME ").append(mediaSourceInfo.getHeadOffset());
                    }
                }
                buffer.append(" HD ").append(mediaSourceInfo.getSelectedQuality());
            }
            buffer.append("\n");
            buffer.append(playUrl);
            // Backup urls, when there are any, follow the main url on the same line after a
            // semicolon.
            String backups = mediaSourceInfo.buildBackupUrls(seg.getUrls());
            if (!TextUtils.isEmpty(backups)) {
                buffer.append(";");
                buffer.append(backups);
            }
            buffer.append("\n");
        }
        buffer.append("#EXT-X-ENDLIST" + "\n");
        DebugLog.debug("DefaultDataSourceProcessor", "构建m3u8列表stream type:" + mediaSourceInfo.getSelectedQuality() + " vid:" + mediaSourceInfo.getVideoEncodeId());
        DebugLog.debug("DefaultDataSourceProcessor", buffer.toString());
        return buffer.toString();
    }


}
