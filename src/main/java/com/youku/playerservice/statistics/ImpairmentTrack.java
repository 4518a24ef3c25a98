/*
 * Measures playback stalls and reports each one. startImpairment opens a ProgressCounter holding a
 * millisecond stamp and the playback position. endImpairment stamps the end, drops implausible
 * durations, and adds stalls at or above a configurable threshold to the running totals before
 * reporting them. reportImpairment builds a MotuMediaInfo with stream and session descriptors and
 * an ImpairmentStatisticsInfo with duration, gap since the previous stall and loading figures,
 * then sends both to two sinks. The recording flag pairs each start with one end, and
 * currentRecord survives between stalls so the next start can measure the gap.
 */
package com.youku.playerservice.statistics;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.log.ConfigProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.playerservice.statistics.progress.ProgressCounter;
import com.youku.playerservice.util.QualityMapping;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

import java.util.HashMap;

public class ImpairmentTrack {

    /**
     * Bumped by increaseEventCount; nothing else in this class reads it.
     */
    protected int eventCount;

    /**
     * Running totals over stalls that passed both the plausibility check and the threshold in
     * endImpairment; discarded or short stalls never reach them.
     */
    public double totalImpairmentTime = 0.0d;
    public int impairmentCount = 0;

    /**
     * Kept after a stall ends so the next startImpairment can read its endValue to compute the gap
     * between stalls.
     */
    private ProgressCounter currentRecord;

    private PlayerControl player;

    /**
     * True only between a startImpairment that got past its guards and the matching endImpairment.
     */
    private boolean recording;

    private TrackSession playerSession;

    public ImpairmentTrack(TrackSession session) {
        this.player = session.getPlayer();
        this.playerSession = session;
    }

    // 卡顿次数计数
    /** Quality code of the stream the stalls happen on. */
    int videoQualityIndex;

    public void setVideoQualityIndex(int index) {
        videoQualityIndex = index;
    }

    /**
     * The position argument is ignored; only the counter changes.
     */
    public void increaseEventCount(int position) {
        eventCount++;
    }

    public void startImpairment() {
        // No stall is opened unless the session's isSwitched flag is set, so endImpairment then
        // finds recording false and does nothing.
        if (!playerSession.isSwitched) return;
        if (player.isBuffering()) return;

        ProgressCounter record = new ProgressCounter();
        // Millisecond value taken from the monotonic nanoTime clock, so it is only meaningful as a
        // difference against other stamps from the same clock.
        record.baseValue = System.nanoTime() / 1000000;
        record.startValue = player.getCurrentPosition();
        // 与上一次卡顿结束之间的间隔
        if (impairmentCount > 0 && currentRecord != null) {
            // Gap from the previous stall's end to this start, computed only after at least one
            // counted stall; e.g. previous end 10000 ms, this base 12500 ms gives offset 2500.
            record.offset = record.baseValue - currentRecord.endValue;
        }
        currentRecord = record;
        recording = true;
    }

    public void endImpairment(MediaSourceInfo info) {
        if (!recording) return;
        // Cleared before any check, so a repeated end call without a new start returns at once.
        recording = false;

        currentRecord.endValue = System.nanoTime() / 1000000;
        double temp = currentRecord.getDelta();
        // Discards non-positive deltas, deltas over 180000 (180 s in milliseconds), and stalls
        // that began at playback position 0 or below; the totals stay unchanged.
        if (temp <= 0 || temp > 180 * 1000 || currentRecord.startValue <= 0) {
            currentRecord.reset();
            return;
        }
        // Threshold comes from config keys autoQualitySwitch/impairmentTimeLimit, default "40".
        // For example, delta 35 is ignored and delta 120 is counted. A non-integer config value
        // makes parseInt throw NumberFormatException.
        if (temp >= Integer.parseInt(ConfigProxy.getInstance().getConfig2("autoQualitySwitch",
                "impairmentTimeLimit", "40"))) {
            this.totalImpairmentTime += temp;
            // Incremented before reporting, so the impairmentOrder sent for this stall is its
            // 1-based position among counted stalls.
            this.impairmentCount++;

            reportImpairment(info, currentRecord);
        }
    }

    /**
     * 上传卡顿统计
     */
    public void reportImpairment(MediaSourceInfo info, ProgressCounter record) {
        // Nothing is reported without a source info and its player config, since es is read
        // further down.
        if (info == null || info.getPlayerConfig() == null) return;
        PlayVideoInfo es = info.getPlayerConfig();

        MotuMediaInfo mediaInfo = new MotuMediaInfo();
        if (info != null) {
            mediaInfo.videoFormat = QualityMapping.getQualityNameOf(info);
        }
        mediaInfo.mediaType = MotuMediaType.VOD;

        mediaInfo.playerCore = "12";
        mediaInfo.extInfoData = new HashMap<>();
        String playWay = "net";
        if (info != null) {
            // The play way is "local" when isTrialDefault is true and "net" otherwise.
            playWay = info.isTrialDefault() ? "local" : "net";
        }

        mediaInfo.extInfoData.put("playWay", playWay);
        mediaInfo.extInfoData.put("vvId", playerSession.getSessionId());

        PlayerLoadingMsg loadingMsg = playerSession.errorReporter.loadingMsg;
        PlayerLoadingEndMsg loadingEndMsg = playerSession.errorReporter.loadingEndMsg;

        // A blank message stands in when the session's error reporter holds none, so the getters
        // read below never hit null.
        if (loadingMsg == null) loadingMsg = new PlayerLoadingMsg();

        mediaInfo.extInfoData.put("videoType", info != null ? info.getVideoCtype() : null);
        mediaInfo.extInfoData.put("isRtmpe", "0");
        if (info != null) {
            // Overwrites the "0" placed just above with the selected index as a string.
            mediaInfo.extInfoData.put("isRtmpe", String.valueOf(info.resolveSelectedIndex()));
        }

        mediaInfo.extInfoData.put("isAuto", StatisticsUtil.isAutoSwitch(es) ? "1" : "0");
        mediaInfo.extInfoData.put("userId", playerSession.getUserId());

        mediaInfo.extInfoData.put("vid", info != null ? info.getVideoEncodeId() : null);
        mediaInfo.extInfoData.put("loadingState", loadingMsg.loadingState);

        mediaInfo.extInfoData.put("playUrl", loadingMsg.playUrl);
        mediaInfo.extInfoData.put("cdnIP", loadingMsg.getCdnIP());

        mediaInfo.extInfoData.put("fileId", PlayerLoadingMsg.getFileId(loadingMsg.playUrl));
        mediaInfo.extInfoData.put("vvSource", es.getExtras().getString("vvSource"));
        mediaInfo.extInfoData.put("decodingType", StatisticsUtil.getDecodingType(info));

        mediaInfo.extInfoData.put("psid", info != null ? info.getPsid() : null);
        mediaInfo.extInfoData.put("videoCode", info != null ? info.getPlayerConfig().getExtras().getString("videoCodec") : "0");
        mediaInfo.extInfoData.put("multiCDN", info != null ? String.valueOf(info.getCdnStatus()) : null);
        mediaInfo.extInfoData.put("shiftCDN", playerSession.getShiftCdn(es));
        // Label is set only for replay-or-booking videos; otherwise the value is null.
        mediaInfo.extInfoData.put("sourceIdentity", player.getVideoInfo().replayOrBook ? "回看或预约" : null);

        mediaInfo.extInfoData.put("isCDN", playerSession.getCdnType(es));

        ImpairmentStatisticsInfo impairmentStatisticsInfo = new ImpairmentStatisticsInfo();
        impairmentStatisticsInfo.impairmentDuration = record.getDelta();
        // Interval is the gap stamped in startImpairment; duration is the same delta that
        // endImpairment tested.
        impairmentStatisticsInfo.impairmentInterval = record.offset;

        if (loadingEndMsg == null) {
            // Same blank substitution as for the loading message, for the device and network
            // figures below.
            loadingEndMsg = new PlayerLoadingEndMsg();
        }

        impairmentStatisticsInfo.extStatisticsData = new HashMap<>();
        impairmentStatisticsInfo.extStatisticsData.put("netSpeed", loadingMsg.getNetSpped());
        impairmentStatisticsInfo.extStatisticsData.put("avgNetSpeed", loadingMsg.getAvgNetSpeed());
        impairmentStatisticsInfo.extStatisticsData.put("avgBitRate", loadingMsg.getAvgBitRate());
        impairmentStatisticsInfo.extStatisticsData.put("rangeDuration", loadingMsg.getRangeDuration());
        impairmentStatisticsInfo.extStatisticsData.put("impairmentPoint", loadingMsg.getImpairmentPoint());
        impairmentStatisticsInfo.extStatisticsData.put("impairmentVideoPosition", info != null ? (double) info.getPlayOffset() : 0.0);
        impairmentStatisticsInfo.extStatisticsData.put("impairmentOrder", (double) impairmentCount);

        impairmentStatisticsInfo.extStatisticsData.put("cpuTakeUP", loadingEndMsg.getCpuTakeUP());
        impairmentStatisticsInfo.extStatisticsData.put("networkBPS", loadingEndMsg.getNetworkBPS());
        impairmentStatisticsInfo.extStatisticsData.put("storageAvailability", loadingEndMsg.getStorageAvailability());
        impairmentStatisticsInfo.extStatisticsData.put("speedX", player.getPlaySpeed());

        // The same pair goes both to the monitor reporter and, as maps, to StatisticsUtil under
        // "BreakTrack"/"impairment".
        PlayerStatisticsReporter.commitImpairmentStatistic(mediaInfo, impairmentStatisticsInfo);
        StatisticsUtil.report("BreakTrack", "impairment", mediaInfo.toMap(), impairmentStatisticsInfo.toMap());
    }
}
