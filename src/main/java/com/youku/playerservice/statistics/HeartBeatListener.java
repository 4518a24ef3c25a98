/*
 * Callback that receives each heartbeat's string and number maps right after they are committed.
 */
package com.youku.playerservice.statistics;

import java.util.Map;

public interface HeartBeatListener {
    public void onHeartBeat(Map<String, String> track, Map<String, Double> numberTrack);
}
