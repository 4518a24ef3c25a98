/*
 * Maps stream type names to a quality code and an H.265 flag. The lookup lowercases its input
 * first and treats any type starting with hd3v2 as Dolby.
 */
package com.youku.playerservice.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream types the video-info service names and the player's quality code of each
 * (0 超清, 1 高清, 2 标清, 4 1080, 5 省流, 99 杜比); the v2 types are H.265.
 */
public class PlayerData {

    /**
     * Filled once by the static block and only read afterwards; keys are lowercase, and several
     * keys share one quality (3gphd and flvhd are both 2).
     */
    private static final Map<String, StreamInfo> STREAM_TYPES = new HashMap<>();

    static {
        add("3gphd", 2, false);
        add("flvhd", 2, false);
        add("mp4sd", 5, false);
        add("mp4hd", 1, false);
        add("mp4hd2", 0, false);
        add("hd2", 0, false);
        add("mp4hd3", 4, false);
        add("hd3", 4, false);
        add("mp4sdv2", 5, true);
        add("mp4hdv2", 1, true);
        add("mp4hd2v2", 0, true);
        add("mp4hd3v2", 4, true);
        add("audio", 5, false);
    }

    private static void add(String type, int quality, boolean h265) {
        STREAM_TYPES.put(type, new StreamInfo(type, quality, h265));
    }

    /**
     * The quality of a stream type, null for a type the player does not play; "hd3v2…" types are
     * the Dolby streams.
     */
    public static StreamInfo getStreamInfo(String streamType) {
        if (streamType == null) {
            return null;
        }
        // Lowercasing makes the lookup case-blind, so "MP4HD" finds the mp4hd entry and gets
        // quality 1.
        String type = streamType.toLowerCase();
        // This is checked before the table, so "HD3V2…" gets quality 99 with h265 true, and the
        // type is passed on in its original case.
        if (type.startsWith("hd3v2")) {
            return new StreamInfo(streamType, 99, true);
        }
        // Unknown types such as "webm" get null, so callers must handle a missing entry.
        return STREAM_TYPES.get(type);
    }

    /** The Dolby capability sent to the video-info service: this player decodes no Dolby audio. */
    public static String getDolbyFlag() {
        return "0";
    }
}
