// Stand-in for the Alibaba Motu video-player monitor SDK (com.alibaba.motu.videoplayermonitor): only the members the player calls.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.HashMap;
import java.util.Map;

/** Dimensions of one ad playback error. */
public class MotuAdPlayErrorInfo {
    public String adErrorCode;
    public String adErrorType;
    public String adPhase;
    public String adType;
    public String isOnline;
    public String isReqAd;
    public String isVip;
    public Map<String, String> extInfoData = new HashMap<>();

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>(extInfoData);
        map.put("adErrorCode", adErrorCode);
        map.put("adErrorType", adErrorType);
        map.put("adPhase", adPhase);
        map.put("adType", adType);
        map.put("isOnline", isOnline);
        map.put("isReqAd", isReqAd);
        map.put("isVip", isVip);
        return map;
    }
}
