// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor;

import android.util.Log;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrorInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

/** Takes the player's monitor records; with no monitor service here they go to the log. */
public class MotuVideoPlayerMonitor {
    private static final String TAG = "MotuVideoPlayerMonitor";

    public static void commitPlayKeyStatistics(MotuMediaInfo info, MotuStatisticsInfo statistics) {
        Log.d(TAG, "playKey " + info.toMap() + " " + statistics.toMap());
    }

    public static void commitImpairmentStatistic(MotuMediaBase info, ImpairmentStatisticsInfo statistics) {
        Log.d(TAG, "impairment " + info.toBaseMap() + " " + statistics.toMap());
    }

    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo info, MotuVideoPlayErrStatisticsInfo statistics, Boolean isPlaying) {
        Log.d(TAG, "playErr " + info.toMap() + " " + statistics.toMap() + " playing=" + isPlaying);
    }

    public static void commitAdPlayErrinfoStatistics(MotuAdPlayErrorInfo info, MotuAdPlayErrStatisticsInfo statistics) {
        Log.d(TAG, "adPlayErr " + info.toMap() + " " + statistics.toMap());
    }
}
