package com.youku.playerservice.statistics.track;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.StatisticsUtil;
import com.youku.playerservice.statistics.TrackSession;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.upsplayer.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and reports two kinds of statistics events: seek events (changeType "2") and
 * quality-change events (changeType "0"). All state is instance state with no synchronization.
 */
public class VideoChangeTracker {
    private double changeCount;
    public double playCount;
    private int fromQuality = -1;
    private int toQuality = -1;
    private long changeStartTime;
    private double timeConsume;
    private double videoFrameRate;
    private double avgVideoBitrate;
    private int startIndex;
    private MediaSourceInfo playerInfo;
    private String seekPoints;
    private double lastPosition = -1.0D;
    private double pendingPosition = -1.0D;
    private boolean tracking;
    private long elapsedTime;
    private long startTime;
    public double totalDuration;
    private TrackSession sessionInfo;
    private int vpmIndex;
    private double videoBitrate;

    public VideoChangeTracker(TrackSession paramTrackSession) {
        this.sessionInfo = paramTrackSession;
    }

    public void setSeekPoints(String paramString) {
        this.seekPoints = paramString;
    }

    public VideoChangeTracker setVideoFrameRate(double paramDouble) {
        this.videoFrameRate = paramDouble;
        return this;
    }

    public VideoChangeTracker setAvgVideoBitrate(double paramDouble) {
        this.avgVideoBitrate = paramDouble;
        return this;
    }

    public VideoChangeTracker setVpmIndex(int paramInt) {
        this.vpmIndex = paramInt;
        return this;
    }

    public VideoChangeTracker setVideoBitrate(double paramDouble) {
        this.videoBitrate = paramDouble;
        return this;
    }

    /**
     * Records a quality change from paramInt2 to paramInt3. The start time is taken from the
     * monotonic clock in milliseconds, so the later timeConsume is not affected by wall-clock
     * changes.
     */
    public void markChangeStart(int paramInt1, int paramInt2, int paramInt3) {
        this.fromQuality = paramInt2;
        this.toQuality = paramInt3;
        this.startIndex = paramInt1;
        this.changeStartTime = (System.nanoTime() / 1000000L);
    }

    /**
     * Snapshots the last reported position as the seek origin. pendingPosition stays -1 when no
     * progress has arrived yet, and then endTracking and onProgress report no seek.
     */
    public void beginTracking() {
        this.pendingPosition = this.lastPosition;
        this.elapsedTime = 0L;
        this.tracking = false;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The elapsed wall-clock time is added to totalDuration only when a seek origin was captured.
     * playCount still increases on every call.
     */
    public void endTracking(MediaSourceInfo paramSdkVideoInfo) {
        double d = this.lastPosition;
        this.tracking = true;
        this.playerInfo = paramSdkVideoInfo;
        // A value of -1 means beginTracking ran before any progress position existed.
        if (this.pendingPosition != -1.0D) {
            this.elapsedTime = (System.currentTimeMillis() - this.startTime);
            this.totalDuration += this.elapsedTime;
        }
        this.playCount += 1.0D;
    }

    /**
     * State is reset even when the report is skipped because the info or its player config is
     * null.
     */
    public void commitChange(MediaSourceInfo paramSdkVideoInfo, boolean isSuccess, boolean isLive) {
        commitQualityChange(paramSdkVideoInfo, isSuccess, isLive);
        resetState();
    }

    private void resetState() {
        this.videoFrameRate = 0.0D;
        this.avgVideoBitrate = 0.0D;
        this.changeCount = 0.0D;
        this.timeConsume = 0.0D;
        this.fromQuality = -1;
        this.toQuality = -1;
        this.vpmIndex = 0;
        this.changeStartTime = 0L;
        this.videoBitrate = 0.0D;
    }

    /**
     * paramLong is a position in milliseconds, truncated to whole seconds. For example, 12999
     * becomes 12.
     */
    public void onProgress(int paramLong, int paramLong2) {
        int i = paramLong / 1000;
        // The seek is reported on the first progress callback after endTracking. The three fields
        // are then cleared so that it fires only once.
        if ((this.tracking) && (this.pendingPosition != -1.0D)) {
            commitSeek(this.playerInfo, this.pendingPosition, i, this.elapsedTime);
            this.tracking = false;
            this.pendingPosition = -1.0D;
            this.elapsedTime = 0L;
        }
        // changeCount counts distinct whole-second positions seen, not callbacks. Repeated reports
        // within the same second count once.
        if (this.lastPosition != i) {
            this.lastPosition = i;
            this.changeCount += 1.0D;
        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing.
     */
    private double parseSafeDouble(String paramString) {
        try {
            Double d = Double.valueOf(paramString);
            return d.doubleValue();
        } catch (Exception localException) {
        }
        return 0.0D;
    }

    private void commitSeek(MediaSourceInfo paramSdkVideoInfo, double paramDouble1, double paramDouble2, double paramTimeConsume) {
        if (paramSdkVideoInfo == null) {
            Logger.d("NewOneChangeTrack", "commit oneChange --> sdkvideoInfo is null.");
            return;
        }
        if (paramSdkVideoInfo.getPlayerConfig() == null) {
            Logger.d("NewOneChangeTrack", "commit oneChange --> playvideoinfo is null.");
            return;
        }
        // Measured from the last markChangeStart. If markChangeStart was never called,
        // changeStartTime is 0 and the value is the raw monotonic clock.
        this.timeConsume = ((System.nanoTime() / 1000000L - this.changeStartTime));
        Map<String, String> localHashMap1 = new HashMap<>();
        localHashMap1.put("changeType", "2");
        fillCommonFields(localHashMap1, paramSdkVideoInfo, paramDouble1 + "", paramDouble2 + "", false);

        HashMap<String, Double> localHashMap = new HashMap<>();

        try {
            // seekPoints has the form "k1=v1&k2=v2". A pair without exactly one '=' is skipped,
            // and a bad number becomes 0. A null seekPoints throws here and is caught, which
            // leaves the metric map without these keys.
            String[] arrayOfString = this.seekPoints.split("&");
            if (arrayOfString != null) {
                for (int i = 0; i < arrayOfString.length; i++) {
                    String[] seekTmp = arrayOfString[i].split("=");
                    if ((seekTmp != null) && (seekTmp.length == 2)) {
                        localHashMap.put(seekTmp[0], parseSafeDouble(seekTmp[1]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillTimingFields(localHashMap, paramSdkVideoInfo, paramTimeConsume);
        PlayerStatisticsReporter.commitOneChangeStatistics(localHashMap1, localHashMap);

        StatisticsUtil.commitEvent("NewOneChangeTrack", "seek埋点", localHashMap1, localHashMap);
    }

    private void commitQualityChange(MediaSourceInfo paramSdkVideoInfo, boolean isSuccess, boolean isLive) {
        if (paramSdkVideoInfo == null) {
            Logger.d("", "commit oneChange --> sdkvideoInfo is null.");
            return;
        }
        if (paramSdkVideoInfo.getPlayerConfig() == null) {
            Logger.d("", "commit oneChange --> playvideoinfo is null.");
            return;
        }
        this.timeConsume = ((System.nanoTime() / 1000000L - this.changeStartTime));
        Map<String, String> localHashMap1 = new HashMap<>();
        // Before and after labels combine the quality code with the Dolby stream type.
        String formatTo = StatisticsUtil.formatQuality(fromQuality, paramSdkVideoInfo.getDolbyStreamType());
        String formatFrom = StatisticsUtil.formatQuality(toQuality, paramSdkVideoInfo.getDolbyStreamType());
        localHashMap1.put("changeType", "0");
        localHashMap1.put("isSuccess", isSuccess ? "1" : "0");
        fillCommonFields(localHashMap1, paramSdkVideoInfo, formatTo, formatFrom, isLive);

        Map<String, Double> localHashMap = new HashMap<>();
        localHashMap.put("videoFrameRate", Double.valueOf(this.videoFrameRate));
        localHashMap.put("avgVideoBitrate", Double.valueOf(this.avgVideoBitrate));
        fillTimingFields(localHashMap, paramSdkVideoInfo, timeConsume);
        PlayerStatisticsReporter.commitOneChangeStatistics(localHashMap1, localHashMap);

        StatisticsUtil.commitEvent("NewOneChangeTrack", "切换清晰度监控埋点", localHashMap1, localHashMap);
    }

    private void fillCommonFields(Map<String, String> paramMap, MediaSourceInfo paramSdkVideoInfo, String paramString1, String paramString2, boolean isLive) {
        paramMap.put("codeVersion", "1.0");
        paramMap.put("vvId", sessionInfo.getSessionId());
        paramMap.put("mediaType", (isLive ? MotuMediaType.LIVE : MotuMediaType.VOD).getValue() + "");
        paramMap.put("videoCode", paramSdkVideoInfo.getPlayerConfig().getJsonConfig().getString("videoCodec"));
        paramMap.put("videoFormat", StatisticsUtil.formatQuality(paramSdkVideoInfo.getSelectedQuality(), paramSdkVideoInfo.getDolbyStreamType()));
        paramMap.put("playWay", paramSdkVideoInfo.isTrialDefault() ? "local" : paramSdkVideoInfo.getNetType());
        paramMap.put("decodingType", StatisticsUtil.getDecodingType(paramSdkVideoInfo));
        paramMap.put("vid", paramSdkVideoInfo.getVideoEncodeId());
        paramMap.put("psid", paramSdkVideoInfo.getPsid());
        paramMap.put("VPMIndex", "" + vpmIndex);
        paramMap.put("changeStateBefore", paramString1);
        paramMap.put("changeStateAfter", paramString2);
    }

    private void fillTimingFields(Map<String, Double> paramMap, MediaSourceInfo paramSdkVideoInfo, double paramTimeConsume) {
        paramMap.put("timeConsume", Double.valueOf(paramTimeConsume));
        paramMap.put("videoPlayDuration", Double.valueOf(paramSdkVideoInfo.getDurationMs()));
        // Reported in milliseconds, derived from the count of distinct seconds. For example, 12
        // distinct seconds gives 12000.
        paramMap.put("PlayTime", Double.valueOf(this.changeCount * 1000.0D));
        paramMap.put("currentPosition", Double.valueOf(paramSdkVideoInfo.getPlayOffset()));
    }
}
