// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;

import java.util.Map;

/** Dimensions of one played video. */
public class MotuMediaInfo extends MotuMediaBase {
    public String playType;
    public String playWay;
    public String beforeDurationAdtype;
    public MotuVideoCode videoCode;

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = toBaseMap();
        if (playType != null) map.put("playType", playType);
        if (playWay != null) map.put("playWay", playWay);
        if (beforeDurationAdtype != null) map.put("beforeDurationAdtype", beforeDurationAdtype);
        if (videoCode != null) map.put("videoCode", videoCode.name());
        return map;
    }
}
