// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor.model;

import java.util.HashMap;
import java.util.Map;

/** Dimensions common to every monitored playback. */
public class MotuMediaBase {
    public MotuMediaType mediaType;
    public String playerCore;
    public String videoFormat;
    public Map<String, String> extInfoData = new HashMap<>();

    public Map<String, String> toBaseMap() {
        Map<String, String> map = new HashMap<>(extInfoData);
        if (mediaType != null) {
            map.put("mediaType", mediaType.name());
        }
        if (playerCore != null) {
            map.put("playerCore", playerCore);
        }
        if (videoFormat != null) {
            map.put("videoFormat", videoFormat);
        }
        return map;
    }

    public Map<String, String> toMap() {
        return toBaseMap();
    }
}
