// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.HashMap;
import java.util.Map;

/** Measures of the ads of one playback. */
public class MotuAdPlayErrStatisticsInfo {
    public double adCount;
    public double adFailCount;
    public double adFailExposure;

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("adCount", adCount);
        map.put("adFailCount", adFailCount);
        map.put("adFailExposure", adFailExposure);
        return map;
    }
}
