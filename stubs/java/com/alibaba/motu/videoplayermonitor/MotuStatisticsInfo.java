// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor;

import java.util.HashMap;
import java.util.Map;

/** Measures of one played video. */
public class MotuStatisticsInfo {
    public double duration;
    public double videoFirstFrameDuration;
    public double videoFrameRate;
    public double avgVideoBitrate;
    public double videoPlayDuration;
    public double bufferLatency;
    public double cdnUrlReqDuration;
    public double impairmentDuration;
    public double impairmentFrequency;
    public Map<String, Double> extStatisticsData = new HashMap<>();

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<>(extStatisticsData);
        map.put("duration", duration);
        map.put("videoFirstFrameDuration", videoFirstFrameDuration);
        map.put("videoFrameRate", videoFrameRate);
        map.put("avgVideoBitrate", avgVideoBitrate);
        map.put("videoPlayDuration", videoPlayDuration);
        map.put("bufferLatency", bufferLatency);
        map.put("cdnUrlReqDuration", cdnUrlReqDuration);
        map.put("impairmentDuration", impairmentDuration);
        map.put("impairmentFrequency", impairmentFrequency);
        return map;
    }
}
