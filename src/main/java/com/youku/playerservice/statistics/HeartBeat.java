/*
 * Builds and sends one playback heartbeat at a time. Setters and parseConfig store network and
 * buffer figures in fields, and checkBeat is called repeatedly and sends a beat once at least a
 * minute of wall-clock time has passed since the last one. Each beat reads account, media source
 * and play state from the player and fills a string map and a number map. It then logs both maps
 * through logReport, commits them to PlayerStatisticsReporter and hands them to the static
 * listener if one is set.
 */
package com.youku.playerservice.statistics;

import android.util.Log;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.playerservice.util.TrackQualityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳统计功能
 */
public class HeartBeat {
    private PlayerControl player;
    private int netWorkIncome;
    private String netWorkSpeed;
    private int aascEnabled;
    /**
     * Static, so this one listener receives the beats of every HeartBeat instance; while it is
     * null, beats are only logged and committed.
     */
    public static HeartBeatListener listener;

    private double currentBufferInMs;
    private double currentBitrateOrIncome;
    private double currentBitrateInKbps;//kbps

    public HeartBeat(PlayerControl player) {
        this.player = player;
    }

    public void parseConfig(String config) {

        try {
            // Expects a semicolon-separated string with at least eight fields, of which only
            // fields 0, 3 and 7 are read as integers. A short string or a non-numeric field throws
            // inside the try and is printed. Fields assigned before the failure keep their new
            // values: if field 3 fails, currentBufferInMs is already updated.
            String[] split = config.split(";");
            currentBufferInMs = Integer.parseInt(split[0]);
            currentBitrateOrIncome = Integer.parseInt(split[3]);
            currentBitrateInKbps = Integer.parseInt(split[7]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isVip;
    boolean isLogin;

    /**
     * 发送心跳
     */
    void sendBeat() {
        // The account extras must hold String values under isVip and isLogin, because a missing
        // key gives null and the equalsIgnoreCase call then throws. Only "1", in any case, counts
        // as true.
        isVip = ((String) player.getAccountInfo().getExtras().get("isVip")).equalsIgnoreCase("1");
        isLogin = ((String) player.getAccountInfo().getExtras().get("isLogin")).equalsIgnoreCase("1");

        Log.d("HeartBeat", "beat!");

        Map<String, String> track = new HashMap<String, String>();

        String quality = TrackQualityUtil.getQualityName(player.getMediaSourceInfo().getSelectedQuality());//清晰度

        track.put("codeVersion", "1.0");

        track.put("vid", player.getMediaSourceInfo().getVideoEncodeId());
        track.put("psid", player.getMediaSourceInfo().getPsid());
        track.put("playWay", player.getMediaSourceInfo().isTrialDefault() ? "local" : "net");
        track.put("mediaType", player.getPlayVideoInfo().isAudioOnly() ? "1" : "0");//mediaType音频|视频

        track.put("isRTMPE", player.getMediaSourceInfo().isRtmp() + "");
        track.put("isPlayer", player.isPlaying() ? "1" : "0");

        track.put("isP2P", "false");

        track.put("memberType", isVip ? "vip" : "n/a");//是否vip
        track.put("isLogin", isLogin + "");//是否登录
        // When the quality has no name and getQualityName gives "-1", the raw selected quality
        // number is sent instead, so a selected quality of 3 is sent as "3" rather than "-1".
        track.put("format", "-1".equals(quality) ? player.getMediaSourceInfo().getSelectedQuality() + "" : quality);
        track.put("videoType", player.getMediaSourceInfo().getVideoCtype());

        track.put("netWorkIncome", netWorkIncome + "");
        track.put("AASC_Enabled", aascEnabled + "");
        track.put("netWorkSpeed", netWorkSpeed);

        Map<String, Double> numberTrack = new HashMap<String, Double>();
        numberTrack.put("currentBufferInMs", currentBufferInMs);
        // The value parsed from field 3 of the config is sent under the key currentBufferInBytes.
        numberTrack.put("currentBufferInBytes", currentBitrateOrIncome);
        numberTrack.put("currentBitrateInKbps", currentBitrateInKbps);

        logReport("", track, numberTrack);

        // The beat is logged first, then committed, then passed to the listener, and all three see
        // the same two map instances.
        PlayerStatisticsReporter.commitHeartBeatStatistics(track, numberTrack);

        if (listener != null) {
            listener.onHeartBeat(track, numberTrack);
        }

    }

    /**
     * Always returns true; str labels both banner lines around the formatted maps in the debug
     * log.
     */
    public static boolean logReport(String str, Map<String, String> track, Map<String, Double> numberTrack) {
        DebugLog.d("HeartBeatReporter", new StringBuffer()
                .append(" \n")
                .append("#################################HeartBeatReporter " + str + " #####################################").append("\n")
                .append(StatisticsUtil.formatMap(track))
                .append(StatisticsUtil.formatMap(numberTrack))
                .append("##################################HeartBeatReporter " + str + " ####################################").toString());
        return true;
    }

    /**
     * 检查时间间隔
     */
    public void checkBeat(int timePassed) {
        // lastBeatTime starts at 0, so the first call sends a beat at once. After that, a beat
        // goes out only after beatInterval, 60000 ms, so a call 59 s after the last beat does
        // nothing and one at 60 s sends.
        if (System.currentTimeMillis() - lastBeatTime >= beatInterval) {
            lastBeatTime = System.currentTimeMillis();
            sendBeat();
        }
    }

    /**
     * 上次心跳时间
     */
    long lastBeatTime;
    /**
     * 心跳间隔
     */
    long beatInterval = 1 * 60 * 1000;

    public void setNetWorkIncome(int netWorkIncome) {
        this.netWorkIncome = netWorkIncome;
    }

    /**
     * 设置当前网络速度
     */
    public void setNetWorkSpeed(Object netWorkSpeed) {
        // String.valueOf turns null into the text "null", so after any call the stored speed is
        // never null; before the first call the field is null.
        this.netWorkSpeed = String.valueOf(netWorkSpeed);
    }

    public void setAascEnabled(int aascEnabled) {
        this.aascEnabled = aascEnabled;
    }

}
