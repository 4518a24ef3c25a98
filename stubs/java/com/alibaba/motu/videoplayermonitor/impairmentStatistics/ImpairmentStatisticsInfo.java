// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor.impairmentStatistics;

import java.util.HashMap;
import java.util.Map;

/** Measures of one stall (impairment). */
public class ImpairmentStatisticsInfo {
    public double impairmentDuration;
    public double impairmentInterval;
    public Map<String, Double> extStatisticsData = new HashMap<>();

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<>(extStatisticsData);
        map.put("impairmentDuration", impairmentDuration);
        map.put("impairmentInterval", impairmentInterval);
        return map;
    }
}
