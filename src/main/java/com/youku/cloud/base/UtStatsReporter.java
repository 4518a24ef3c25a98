/*
 * Sends analytics. initUt posts one custom UT hit, with event id 19999, carrying a timestamp and
 * device identifiers. sendPlayBeacon sends playback parameters as a GET to a fixed beacon URL
 * through the shared HttpClient, with no callback.
 */
package com.youku.cloud.base;

import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.cloud.player.YoukuProfile;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.DebugLog;
import com.youku.cloud.utils.DeviceInfo;
import com.youku.cloud.utils.HttpClient;
import com.youku.cloud.utils.http.HttpParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UtStatsReporter {

    /**
     * 初始化UT
     */
    public static void initUt() {
        Map<String, String> transPartState = new HashMap<String, String>();// 发向UT的数据
        // The clock part has no separators; for example, hours 9, minutes 5 and seconds 7 give
        // 090507 after the date and a space.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        Date date = new Date();
        transPartState.put("time", sDateFormat.format(date));
        transPartState.put("pid", "YOUR_PID");
        transPartState.put("rguid", UTDevice.getUtdid(AppContext.getContext()));
        transPartState.put("ouid", DeviceInfo.getUserId());
        transPartState.put("guid", DeviceInfo.getGuid());
        transPartState.put("imei", DeviceInfo.getImei());
        transPartState.put("mac", DeviceInfo.getMacAddress());
        transPartState.put("deviceid", DeviceInfo.getDeviceId());
        transPartState.put("ver", DeviceInfo.getVersion());
        // Event id 19999 with empty argument fields; all payload travels in the map.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("YoukuApplication",
                19999, "", "", "", transPartState);
        UTAnalytics.getInstance().getTrackerByAppkey("YOUR_UT_APPKEY").send(builder.build());

        // Logs the same formatted time that was sent.
        DebugLog.log("player_ut", "UT init:" + sDateFormat.format(date));
    }

    /**
     * 发送播放统计
     */
    public static void sendPlayBeacon(String vv, String vid, long clb, int cf, int cpt, int full,
                                      String lang, int pc, int pt) {
        // Every parameter, including type=android and the clientid from YoukuProfile, is sent with
        // the GET.
        HttpParams params = new HttpParams();
        params.put("type", "android");

        params.put("vvid", vv);
        params.put("vid", vid);
        params.put("cf", cf);
        params.put("cpt", cpt);
        params.put("full", full);
        params.put("lang", lang);
        params.put("pc", pc);
        params.put("clb", clb);
        params.put("pt", pt);
        params.put("clientid", YoukuProfile.clientId);

        // The null callback means the beacon's result is ignored.
        HttpClient.getInstance().get("https://gm.mmstat.com/yt/youkuclb.beats.gif", params, null);
    }
}
