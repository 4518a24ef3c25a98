/*
 * Wraps a MediaSourceInfo and derives read-only answers from it. On construction it copies the DVD
 * audio languages and sorts the DVD points into standard/contentad, cut and other lists. The
 * getters read show metadata, licence state and duration straight from the wrapped info, falling
 * back to null or false when parts are absent. getUrlForQuality picks, among streams in the
 * current audio language, the m3u8 URL whose stream type ranks nearest the requested one.
 */
package com.youku.player2.videoinfo;

import android.text.TextUtils;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.PlayerData;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.data.StreamType;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;

/**
 * 视频URL信息
 */
@Deprecated
public class VideoUrlInfo {
    private ArrayList<AudioLang> audioLangs = new ArrayList<AudioLang>();
    /**
     * These lists are filled only by parseDvd, once, during construction.
     */
    private ArrayList<Point> otherPoints = new ArrayList<Point>();
    private ArrayList<Point> standardPoints = new ArrayList<Point>();
    private ArrayList<Point> cutPoints = new ArrayList<Point>();
    private int quality;
    private String languageCode = "";

    private final MediaSourceInfo playerInfo;

    @Deprecated
    public VideoUrlInfo() {
        // Wraps an empty MediaSourceInfo and parses nothing, so every list stays empty.
        playerInfo = new MediaSourceInfo();
    }

    public VideoUrlInfo(MediaSourceInfo info) {
        this.playerInfo = info;
        // Without VideoInfo no parsing happens and the lists stay empty.
        if (playerInfo.getVideoInfo() != null) {
            parseVideoInfo(this.getPlayerInfo().getVideoInfo());
        }
    }

    public MediaSourceInfo getPlayerInfo() {
        return playerInfo;
    }

    private synchronized void parseVideoInfo(VideoInfo videoInfo) {
        parseDvd(videoInfo.getDvd());
    }

    private void parseDvd(Dvd dvd) {
        if (dvd != null) {
            final AudioLang[] audiolang = dvd.audiolang;
            if (audiolang != null) {
                for (int i = 0; i < audiolang.length; i++)
                    audioLangs.add(audiolang[i]);
            }

            final Point[] ps = dvd.point;
            if (ps != null) {
                for (int i = 0; i < ps.length; i++) {
                    // Each point is copied into a fresh Point, so the lists share no Point objects
                    // with the Dvd array.
                    Point p = new Point();
                    p.start = ps[i].start;
                    p.ctype = ps[i].ctype;
                    p.title = ps[i].title;
                    p.desc = ps[i].desc;
                    // al is copied only when non-empty; otherwise the new Point keeps its default.
                    if (!TextUtils.isEmpty(ps[i].al)) {
                        p.al = ps[i].al;
                    }
                    p.cut_vid = ps[i].cut_vid;

                    // Points whose ctype is null or empty are dropped. Matching is case-sensitive,
                    // so "cut" goes to cutPoints while "Cut" goes to otherPoints.
                    if (!TextUtils.isEmpty(p.ctype)) {

                        if (p.ctype.equals("standard") || p.ctype.equals("contentad")) {
                            standardPoints.add(p);
                        } else if (p.ctype.equals("cut")) {
                            cutPoints.add(p);
                        } else {
                            otherPoints.add(p);
                        }
                    }

                }
            }
        }
    }

    public String getYoukuRegisterNum() {
        if (playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().getShow() != null) {
            return playerInfo.getVideoInfo().getShow().youku_register_num;
        }
        return null;
    }

    public String getLicenseNum() {
        if (playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().getShow() != null) {
            return playerInfo.getVideoInfo().getShow().license_num;
        }
        return null;
    }

    public boolean hasLicense() {
        if (playerInfo.getCurrentBitStream() != null) {
            String licenceId = playerInfo.getCurrentBitStream().getVideoId();
            // Only a non-null video id other than "none" counts as licensed.
            if (licenceId != null && !licenceId.equals("none"))
                return true;
            else
                return false;
        }
        return false;
    }

    public boolean isExclusive() {
        if (playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().getShow() != null) {
            return playerInfo.getVideoInfo().getShow().exclusive;
        } else
            return false;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getDuration() {
        return getPlayerInfo().getDurationMs();
    }

    public String getUrlForQuality(int quality) {
        String ret = "";
        // Returns an empty string when there is no stream list or it is empty.
        if (playerInfo.getVideoInfo() == null || playerInfo.getVideoInfo().getStream() == null
                || playerInfo.getVideoInfo().getStream().length == 0) {
            return ret;
        }

        int minDiff = MediaSourceInfo.maxDiff;
        String currentLang = playerInfo.getBitStreamLang();
        DebugLog.debug("YoukuVideoInfo", "quality:" + quality);
        DebugLog.debug("YoukuVideoInfo", "getCurrentLanguageCode:" + playerInfo.getBitStreamLang());
        for (Stream s : playerInfo.getVideoInfo().getStream()) {
            final StreamInfo st = PlayerData.getStreamInfo(s.stream_type);
            // A stream is skipped when PlayerData knows no StreamInfo for its type, or when its
            // audio language differs from the current one, compared ignoring case.
            if (st != null && s.audio_lang.equalsIgnoreCase(currentLang)) {
                if (st.index == quality) {
                    ret = s.m3u8_url;
                    // An exact quality match returns at once, ahead of any nearer-ranked candidate
                    // seen earlier.
                    return ret;
                } else {
                    // Otherwise the rank distance decides, and strict < keeps the earliest stream
                    // among ties. Example: if the requested rank is 3 and the streams have ranks 1
                    // and 4, the diffs are 2 and 1, so the rank-4 URL is returned.
                    int diff = Math.abs(StreamType.fromCode(st.index).rank - StreamType.fromCode(quality).rank);
                    if (diff < minDiff) {
                        ret = s.m3u8_url;
                        minDiff = diff;
                    }
                }
            }
        }
        // If no stream passed the filters, this is still the empty string.
        return ret;
    }

    public int getQuality() {
        return quality;
    }
}
