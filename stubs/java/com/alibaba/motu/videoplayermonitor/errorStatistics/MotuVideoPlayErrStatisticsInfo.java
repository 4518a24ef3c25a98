// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.HashMap;
import java.util.Map;

/** Measures of one playback error. */
public class MotuVideoPlayErrStatisticsInfo {
    public Map<String, Double> extStatisticsData = new HashMap<>();

    public Map<String, Double> toMap() {
        return new HashMap<>(extStatisticsData);
    }
}
