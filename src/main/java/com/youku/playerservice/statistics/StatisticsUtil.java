/*
 * Static helpers that format maps and quality names and pass events on. Each event goes to
 * StatisticsManager when a callback is set, and to the debug log every time.
 */
package com.youku.playerservice.statistics;

import android.util.Log;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.callback.StatisticsManager;
import com.youku.playerservice.util.QualityMapping;

import java.util.Map;

/**
 * Helpers of the playback statistics: formatting and committing events.
 */
public class StatisticsUtil {

    private static final String TAG = "PlayerStatistics";

    /**
     * Writes one "key : value" line per entry in the map's iteration order; a null or empty map
     * gives an empty string.
     */
    public static String formatMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                sb.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
            }
        }
        return sb.toString();
    }

    /** The quality's name; for the Dolby code 99 the name in the Dolby stream type. */
    public static String formatQuality(int quality, String dolbyStreamType) {
        // Only code 99 uses the stream type, so for any other quality dolbyStreamType may be null.
        return quality == 99 ? QualityMapping.extractHd3v2Name(dolbyStreamType) : QualityMapping.getQualityName(quality);
    }

    public static String getDecodingType(MediaSourceInfo info) {
        // A DRM-bypass source counts as hardware and gives "1". A null info or any other source
        // gives "0".
        return (info != null && info.isDrmBypass() ? DecodingType.HARDWARE : DecodingType.SOFTWARE).ordinal() + "";
    }

    public static boolean isAutoPlay(PlayVideoInfo request) {
        return request != null && request.autoPlay;
    }

    public static boolean isAutoSwitch(PlayVideoInfo request) {
        return isAutoPlay(request);
    }

    /** Sends an event to the statistics callback, if one is set, and to the log. */
    public static void commitEvent(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        // The callback only gets the two maps, because StatisticsManager.commitValues does not
        // pass module or point on. The log line is written even when statistics are off.
        if (StatisticsManager.isEnabled()) {
            StatisticsManager.getInstance().commitValues("vpm", point, dimensions, measures);
        }
        logStatistics(module, point, dimensions, measures);
    }

    public static void report(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        commitEvent(module, point, dimensions, measures);
    }

    public static void logStatistics(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        // Dimensions are written before measures, each pair on its own line, after a header of
        // module and point.
        Log.d(TAG, module + " " + point + "\n" + formatMap(dimensions) + formatMap(measures));
    }
}
