/*
 * Reports playback change statistics for two kinds of event, quality switches and seeks, through
 * shared dimension and measure builders. A switch runs from markChangeStart to commitChange, which
 * reports changeType 0 and then clears the per-switch state. A seek runs from beginTracking to
 * endTracking, and its report, changeType 2, goes out on the next onProgress call, whose second
 * becomes the landing position. onProgress also counts second changes, which feed the PlayTime
 * measure of both events.
 */
package com.youku.playerservice.statistics.track;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.StatisticsUtil;
import com.youku.playerservice.statistics.TrackSession;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.upsplayer.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class VideoChangeTracker {
    /**
     * Number of distinct progress seconds seen since the last resetState; it is reported as
     * PlayTime in milliseconds.
     */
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
    /**
     * Latest whole second seen by onProgress; -1 until the first call.
     */
    private double lastPosition = -1.0D;
    /**
     * Seek start captured by beginTracking; -1 means no seek is pending, which stops endTracking
     * from timing and onProgress from reporting.
     */
    private double pendingPosition = -1.0D;
    /**
     * Set by endTracking and cleared by beginTracking and by the seek report, so a seek is
     * reported only after it has ended.
     */
    private boolean tracking;
    private long elapsedTime;
    private long startTime;
    /**
     * Sum in milliseconds of all timed seeks; resetState does not clear it.
     */
    public double totalDuration;
    private TrackSession sessionInfo;
    private int vpmIndex;
    private double videoBitrate;

    public VideoChangeTracker(TrackSession session) {
        this.sessionInfo = session;
    }

    public void setSeekPoints(String seekPoints) {
        this.seekPoints = seekPoints;
    }

    /**
     * These setters return this for chaining, and their values last until commitChange clears
     * them.
     */
    public VideoChangeTracker setVideoFrameRate(double videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public VideoChangeTracker setAvgVideoBitrate(double avgVideoBitrate) {
        this.avgVideoBitrate = avgVideoBitrate;
        return this;
    }

    public VideoChangeTracker setVpmIndex(int vpmIndex) {
        this.vpmIndex = vpmIndex;
        return this;
    }

    public VideoChangeTracker setVideoBitrate(double videoBitrate) {
        this.videoBitrate = videoBitrate;
        return this;
    }

    /**
     * Records a quality change from fromQuality to toQuality. The start time is taken from the
     * monotonic clock in milliseconds, so the later timeConsume is not affected by wall-clock
     * changes.
     */
    public void markChangeStart(int startIndex, int fromQuality, int toQuality) {
        this.fromQuality = fromQuality;
        this.toQuality = toQuality;
        this.startIndex = startIndex;
        this.changeStartTime = (System.nanoTime() / 1000000L);
    }

    /**
     * The last reported second becomes the seek start, and a wall-clock timer starts. If
     * onProgress has not run yet, pendingPosition stays -1 and the seek is neither timed nor
     * reported.
     */
    public void beginTracking() {
        this.pendingPosition = this.lastPosition;
        this.elapsedTime = 0L;
        this.tracking = false;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Arms the seek report for the next onProgress. Example: begin at wall time 1000 ms and end at
     * 1350 ms give elapsedTime 350, which is added to totalDuration. playCount grows on every
     * call, even when no seek is pending.
     */
    public void endTracking(MediaSourceInfo sourceInfo) {
        this.tracking = true;
        this.playerInfo = sourceInfo;
        if (this.pendingPosition != -1.0D) {
            this.elapsedTime = (System.currentTimeMillis() - this.startTime);
            this.totalDuration += this.elapsedTime;
        }
        this.playCount += 1.0D;
    }

    /**
     * resetState runs even when the report is skipped for a null source or config, so that switch
     * is discarded.
     */
    public void commitChange(MediaSourceInfo sourceInfo, boolean isSuccess, boolean isLive) {
        commitQualityChange(sourceInfo, isSuccess, isLive);
        resetState();
    }

    /**
     * Clears only per-switch data; lastPosition, playCount, totalDuration, seekPoints and any
     * pending seek are kept.
     */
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
     * positionMs is a position in milliseconds, truncated to whole seconds. For example, 12999
     * becomes 12.
     */
    public void onProgress(int positionMs, int buffer) {
        int seconds = positionMs / 1000;
        // The report runs before lastPosition is updated, so toPosition is the new second and
        // fromPosition is the one captured at beginTracking.
        if ((this.tracking) && (this.pendingPosition != -1.0D)) {
            commitSeek(this.playerInfo, this.pendingPosition, seconds, this.elapsedTime);
            this.tracking = false;
            this.pendingPosition = -1.0D;
            this.elapsedTime = 0L;
        }
        // Counts changes, not elapsed seconds: a jump from 10 to 40 adds one, the same as 10 to
        // 11.
        if (this.lastPosition != seconds) {
            this.lastPosition = seconds;
            this.changeCount += 1.0D;
        }
    }

    /**
     * Returns 0 for any text that Double.valueOf rejects, including null.
     */
    private double parseSafeDouble(String text) {
        try {
            Double value = Double.valueOf(text);
            return value.doubleValue();
        } catch (Exception e) {
        }
        return 0.0D;
    }

    private void commitSeek(MediaSourceInfo sourceInfo, double fromPosition, double toPosition, double seekTime) {
        if (sourceInfo == null) {
            Logger.d("NewOneChangeTrack", "commit oneChange --> sdkvideoInfo is null.");
            return;
        }
        if (sourceInfo.getPlayerConfig() == null) {
            Logger.d("NewOneChangeTrack", "commit oneChange --> playvideoinfo is null.");
            return;
        }
        this.timeConsume = ((System.nanoTime() / 1000000L - this.changeStartTime));
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("changeType", "2");
        fillCommonFields(dimensions, sourceInfo, fromPosition + "", toPosition + "", false);

        HashMap<String, Double> measures = new HashMap<>();

        // seekPoints is read as key=value pairs joined by &, and each pair with exactly two parts
        // becomes a measure. Example: "a=1.5&b=x&c" gives a=1.5 and b=0.0, and c is dropped. If
        // seekPoints is null, the exception is caught and the event is still sent.
        try {
            String[] pairs = this.seekPoints.split("&");
            if (pairs != null) {
                for (int i = 0; i < pairs.length; i++) {
                    String[] keyValue = pairs[i].split("=");
                    if ((keyValue != null) && (keyValue.length == 2)) {
                        measures.put(keyValue[0], parseSafeDouble(keyValue[1]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the seekPoints measures, so a timing key that also appears in seekPoints is
        // overwritten; timeConsume here is seekTime, the wall-clock span from beginTracking to
        // endTracking.
        fillTimingFields(measures, sourceInfo, seekTime);
        PlayerStatisticsReporter.commitOneChangeStatistics(dimensions, measures);

        StatisticsUtil.commitEvent("NewOneChangeTrack", "seek埋点", dimensions, measures);
    }

    private void commitQualityChange(MediaSourceInfo sourceInfo, boolean isSuccess, boolean isLive) {
        if (sourceInfo == null) {
            Logger.d("", "commit oneChange --> sdkvideoInfo is null.");
            return;
        }
        if (sourceInfo.getPlayerConfig() == null) {
            Logger.d("", "commit oneChange --> playvideoinfo is null.");
            return;
        }
        // Milliseconds on the monotonic clock since markChangeStart; if markChangeStart was not
        // called after the last reset, changeStartTime is 0 and this is the raw clock value.
        this.timeConsume = ((System.nanoTime() / 1000000L - this.changeStartTime));
        Map<String, String> dimensions = new HashMap<>();
        String qualityBefore = StatisticsUtil.formatQuality(fromQuality, sourceInfo.getDolbyStreamType());
        String qualityAfter = StatisticsUtil.formatQuality(toQuality, sourceInfo.getDolbyStreamType());
        dimensions.put("changeType", "0");
        dimensions.put("isSuccess", isSuccess ? "1" : "0");
        fillCommonFields(dimensions, sourceInfo, qualityBefore, qualityAfter, isLive);

        Map<String, Double> measures = new HashMap<>();
        measures.put("videoFrameRate", Double.valueOf(this.videoFrameRate));
        measures.put("avgVideoBitrate", Double.valueOf(this.avgVideoBitrate));
        fillTimingFields(measures, sourceInfo, timeConsume);
        PlayerStatisticsReporter.commitOneChangeStatistics(dimensions, measures);

        StatisticsUtil.commitEvent("NewOneChangeTrack", "切换清晰度监控埋点", dimensions, measures);
    }

    /**
     * Fields shared by both kinds of event; the before and after states are quality names for a
     * switch and second positions such as "12.0" for a seek.
     */
    private void fillCommonFields(Map<String, String> dimensions, MediaSourceInfo sourceInfo, String stateBefore, String stateAfter, boolean isLive) {
        dimensions.put("codeVersion", "1.0");
        dimensions.put("vvId", sessionInfo.getSessionId());
        dimensions.put("mediaType", (isLive ? MotuMediaType.LIVE : MotuMediaType.VOD).getValue() + "");
        dimensions.put("videoCode", sourceInfo.getPlayerConfig().getJsonConfig().getString("videoCodec"));
        dimensions.put("videoFormat", StatisticsUtil.formatQuality(sourceInfo.getSelectedQuality(), sourceInfo.getDolbyStreamType()));
        dimensions.put("playWay", sourceInfo.isTrialDefault() ? "local" : sourceInfo.getNetType());
        dimensions.put("decodingType", StatisticsUtil.getDecodingType(sourceInfo));
        dimensions.put("vid", sourceInfo.getVideoEncodeId());
        dimensions.put("psid", sourceInfo.getPsid());
        dimensions.put("VPMIndex", "" + vpmIndex);
        dimensions.put("changeStateBefore", stateBefore);
        dimensions.put("changeStateAfter", stateAfter);
    }

    private void fillTimingFields(Map<String, Double> measures, MediaSourceInfo sourceInfo, double timeConsumed) {
        measures.put("timeConsume", Double.valueOf(timeConsumed));
        measures.put("videoPlayDuration", Double.valueOf(sourceInfo.getDurationMs()));
        // changeCount is a count of seconds, so 30 seen seconds give 30000.
        measures.put("PlayTime", Double.valueOf(this.changeCount * 1000.0D));
        measures.put("currentPosition", Double.valueOf(sourceInfo.getPlayOffset()));
    }
}
