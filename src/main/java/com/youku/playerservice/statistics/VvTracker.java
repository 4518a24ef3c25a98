/*
 * Builds the per-play view records ("begin" and "end") and hands them to PlayerStatisticsReporter
 * as a MotuMediaInfo of descriptive strings plus a MotuStatisticsInfo of numbers. Player callbacks
 * drive it: onRequest/onRetry mark the start, onPrepared computes the load duration, and
 * onResume/onPause add up the actual play time. startVVCheckTimer sends "begin" once playback is
 * free of loading, ad and definition-switch states, and onVVEnd sends the matching "end" only
 * after a begin. applyPlayInfo parses the native core's "key=value;" report into the codec, the
 * hardware flag and stage costs that later go into both records. All timestamps are milliseconds
 * taken from System.nanoTime, so they are only meaningful as differences.
 */
package com.youku.playerservice.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.Segment;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.QualityMapping;
import com.youku.playerservice.util.UpsSwitch;
import com.youku.upsplayer.module.ElapsedTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class VvTracker {

    /**
     * Holds request timings; recordCosts reports its loadingTime, renderingTime and finishedTime
     * as ckeyCost, netCost and jsonParserCost.
     */
    public ElapsedTimer costInfo;
    /**
     * Millisecond mark taken by markStartTime or the first onResume; updateLoadDuration subtracts
     * it to get playDuration.
     */
    public long startTime;
    public double avgBitrate = 0;
    public double videoFrameRate = 0;
    /**
     * Load time in ms; commitVvStatistics reports it as bufferLatency.
     */
    public long playDuration;
    public long nativeCost = 0L;
    protected double cdnUrlReqDuration;
    /**
     * Start of the current playing stretch in ms, or 0 while paused; keeping 0 as "not running"
     * lets onPause and onResume tell the two states apart.
     */
    protected long playStartTime = 0L;
    /**
     * Play time summed over all finished stretches; pauses are excluded.
     */
    protected long playTimeMs = 0L;
    protected long dolbyTime = 0L;
    /**
     * Server IPs joined with ';' in the order addServerIp receives them.
     */
    protected String serverIps = "";
    /**
     * Named stage costs filled by applyPlayInfo and recordCosts; every entry is copied into both
     * the begin and end records.
     */
    protected HashMap<String, Double> statCosts = new HashMap<>();
    /**
     * Segment index that getPlayUrl uses to pick the reported URL.
     */
    protected int playIndex = 0;
    //是否是程序首次播放
    protected static boolean firstPlay = true;
    private final PlayerControl nativeCore;
    private final TrackSession session;
    private MotuVideoCode videoCode;
    private long lastUpdate = 0L;
    private double switchCount;
    private int cpuUsageSum;
    private int cpuSampleCount;
    /**
     * Timing collector from the player's chooseStreamMode; it may be null, and each use checks for
     * that.
     */
    private PlayTimeTrack cpuMonitor;

    public VvTracker(PlayerTrack container, TrackSession session) {
        this.nativeCore = container.getPlayer();
        this.session = session;
        cpuMonitor = container.getPlayer().chooseStreamMode();
    }

    /**
     * Adds the time since playStartTime to playTimeMs. Example: a resume at 1000 ms and a pause at
     * 4000 ms add 3000. Clearing playStartTime means a second pause adds nothing.
     */
    public void onPause(MediaSourceInfo infoHolder) {
        if (playStartTime > 0) {
            long end = System.nanoTime() / 1000000L;
            playTimeMs += Math.max(end - playStartTime, 0L);
        }
        playStartTime = 0L;
        DebugLog.debug("VVTrack", "pause playTime:" + playTimeMs);
    }

    public void onResume(MediaSourceInfo infoHolder) {
        // A resume while already running keeps the earlier start, so the stretch is not cut short.
        if (playStartTime <= 0) {
            playStartTime = System.nanoTime() / 1000000L;
        }
        // startTime is set once per session; after a stream switch it is left alone.
        if (!session.isSwitched && startTime <= 0) {
            startTime = System.nanoTime() / 1000000L;
        }
    }

    public void reportBegin(Context context, int stage, MediaSourceInfo infoHolder) {
        commitVvStatistics("begin", stage, infoHolder, false);
    }

    public void reportEnd(Context context, MediaSourceInfo infoHolder) {
        commitVvStatistics("end", 0, infoHolder, false);
    }

    /**
     * Collects session, request and media data into the two Motu objects and submits them.
     * infoHolder may be null, and each field that reads it then falls back to an empty string or
     * null.
     */
    private void commitVvStatistics(String playType, int stage, MediaSourceInfo infoHolder, boolean isLive) {
        PlayVideoInfo request = session.getRequest();
        // Round trip for bufferLatency: 1534 ms becomes "1534.00" and parses back to 1534.0.
        // Locale.CHINA formats with a '.' decimal point, which Double.valueOf accepts.
        String endTime = String.format(Locale.CHINA, "%.2f", Float.valueOf(playDuration));

        MotuMediaInfo playInfo = new MotuMediaInfo();
        playInfo.mediaType = isLive ? MotuMediaType.LIVE : MotuMediaType.VOD;
        playInfo.videoCode = videoCode;
        if (infoHolder != null) {
            playInfo.videoFormat = QualityMapping.getQualityNameOf(infoHolder);
        }
        playInfo.playType = playType;
        playInfo.playWay = "net";
        if (infoHolder != null) {
            // Trial-default sources count as "local"; the others report their network type.
            playInfo.playWay = infoHolder.isTrialDefault() ? "local" : infoHolder.getNetType();
        }
        playInfo.playerCore = "12";
        playInfo.extInfoData = new HashMap<>();
        playInfo.extInfoData.put("codeVersion", "1.0");
        playInfo.extInfoData.put("vvId", session.getSessionId());
        playInfo.extInfoData.put("videoType", infoHolder != null ? infoHolder.getVideoCtype() : "");
        playInfo.extInfoData.put("isRtmpe", "0");
        if (infoHolder != null) {
            // Overwrites the "0" default with the selected index whenever media info is present.
            playInfo.extInfoData.put("isRtmpe", String.valueOf(infoHolder.resolveSelectedIndex()));
        }
        playInfo.extInfoData.put("userId", session.getUserId());
        playInfo.extInfoData.put("vid", infoHolder != null ? infoHolder.getVideoEncodeId() : null);
        playInfo.extInfoData.put("isAuto", StatisticsUtil.isAutoPlay(request) ? "1" : "0");
        playInfo.extInfoData.put("showId", request.getShowId());
        playInfo.extInfoData.put("isCDN", session.getCdnType(request));
        playInfo.extInfoData.put("vvSource", request.getPlayExtras().getString("vvSource"));
        playInfo.extInfoData.put("decodingType", getDecodingType(infoHolder));
        playInfo.extInfoData.put("psid", infoHolder != null ? infoHolder.getPsid() : null);
        playInfo.extInfoData.put("preloadinfo", request.getPlayExtras().getString("preloadInfo"));
        playInfo.extInfoData.put("multiCDN", infoHolder != null ? String.valueOf(infoHolder.getCdnStatus()) : null);
        playInfo.extInfoData.put("shiftCDN", request.getPlayExtras().getString("shiftCDN"));
        // Reads the shared flag and then clears it, so later records in the process report "0".
        playInfo.extInfoData.put("isFirstPlay", firstPlay ? "1" : "0");
        if(firstPlay){
            firstPlay = false;
        }
        playInfo.extInfoData.put("isVip", session.isVip() ? "1" : "0");
        playInfo.extInfoData.put("sourceIdentity", request.isReplayOrReserve ? "回看或预约" : null);
        playInfo.extInfoData.put("isPlayFromCache", request.getPlayExtras().getString("isPlayFromCache"));
        playInfo.beforeDurationAdtype = session.quitReporter.getAdType().getValue();
        playInfo.extInfoData.put("URL", getPlayUrl(infoHolder));
        playInfo.extInfoData.put("vvEndTime", infoHolder != null ? String.valueOf(infoHolder.getPlayOffset()) : null);
        playInfo.extInfoData.put("DolbyType", infoHolder == null ? "": infoHolder.getDolbyStreamType());
        playInfo.extInfoData.put("compressType", UpsSwitch.isCompress() ? "1" : "0");
        MotuStatisticsInfo playInfo2 = new MotuStatisticsInfo();
        playInfo2.avgVideoBitrate = avgBitrate;
        playInfo2.bufferLatency = parseStat(endTime);
        playInfo2.videoFirstFrameDuration = parseStat("0");
        playInfo2.impairmentDuration = session.impairmentCollector.totalImpairmentTime;
        playInfo2.impairmentFrequency = session.impairmentCollector.impairmentCount;
        playInfo2.videoFirstFrameDuration = parseStat("0");
        if (infoHolder != null) {
            playInfo2.videoPlayDuration =  infoHolder.getDurationMs();
        }
        playInfo2.videoFrameRate = videoFrameRate;
        // Caps the reported play time at 6E07 ms (60,000,000). The value goes through float and
        // "%.2f" before it is parsed back.
        playInfo2.duration = parseStat(String.format(Locale.CHINA, "%.2f", Float.valueOf(Math.min(playTimeMs, 6E07F))));
        playInfo2.extStatisticsData = new HashMap<>();
        playInfo2.extStatisticsData.put("FrameLossCount", (double) session.impairmentCollector.eventCount);
        // Returns -1 when no samples were added.
        playInfo2.extStatisticsData.put("cpuUsage", getAverageCpuUsage());
        playInfo2.cdnUrlReqDuration = cdnUrlReqDuration;
        if (playType == "begin") {
            // Stage costs are taken only when the begin record is built; the end record reuses
            // whatever statCosts holds at that point.
            recordCosts();
        }
        if (playType == "end" && cpuMonitor != null) {
            // The collector is reset only after an end record, so the next play's timings start
            // fresh.
            cpuMonitor.resetTimers();
        }
        // statCosts is merged before the keys below, so the keys written next win if a name is the
        // same.
        playInfo2.extStatisticsData.putAll(statCosts);
        playInfo2.extStatisticsData.put("speedX", request.getPlayExtras().getDouble("speedX"));
        playInfo2.extStatisticsData.put("DolbyTime", (double) dolbyTime);
        playInfo.extInfoData.put("loopPlayIndex", "" + request.getPlayExtras().getInt("loopPlayIndex"));
        playInfo2.extStatisticsData.put("feedType", request.getPlayExtras().getDouble("feedMode"));
        playInfo2.extStatisticsData.put("switchCount", switchCount);
        playInfo2.extStatisticsData.put("beginStage", (double) stage);
        PlayerStatisticsReporter.commitPlayKeyStatistics(playInfo, playInfo2);
        StatisticsUtil.logStatistics("VVTrack", "VV " + playType, playInfo.toMap(), playInfo2.toMap());
    }

    /**
     * Stores the native cost even when info is null. Then it parses "k=v;k=v" text: empty pieces
     * and pieces without exactly one '=' (for example "a=b=c") are skipped, and a repeated key
     * keeps its last value.
     */
    public void applyPlayInfo(Object info, long cost) {
        nativeCost = cost;
        if (info == null) {
            return;
        }
        try {
            String[] infos = info.toString().split(";");
            if (infos != null) {
                HashMap<String, String> tmpInfoMap = new HashMap<>();
                for (int i = 0; i < infos.length; i++) {
                    if (!TextUtils.isEmpty(infos[i])) {
                        String[] values = infos[i].split("=");
                        if (values != null && values.length == 2) {
                            tmpInfoMap.put(values[0], values[1]);
                        }
                    }
                }
                String videoHWString = tmpInfoMap.get("videoHW");
                // Anything but "1", a missing key included, turns the hardware flag off on the
                // player's video info.
                if ("1".equals(videoHWString)) {
                    nativeCore.getVideoInfo().setDrmBypass(true);
                } else {
                    nativeCore.getVideoInfo().setDrmBypass(false);
                }

                String videoCodecString = tmpInfoMap.get("videoCodec");
                // Only "1" selects HEVC; any other value, or none, is reported as H264. The raw
                // string is still saved into the play extras.
                if ("1".equals(videoCodecString)) {
                    videoCode = MotuVideoCode.HEVC;
                } else {
                    videoCode = MotuVideoCode.H264;
                }
                nativeCore.getVideoInfo().getPlayerConfig().getPlayExtras().putString("videoCodec", videoCodecString);

                String onPrepare = tmpInfoMap.get("D_CDN_ONPrepare");
                String onPrepareOpen = tmpInfoMap.get("D_CDN_ONPrepare_open");
                String findStreamInfo = tmpInfoMap.get("D_CDN_Find_StreamInfo");
                String readFirtFrame = tmpInfoMap.get("D_CDN_READ_First_Frame");
                String decodeFirtFrame = tmpInfoMap.get("D_Decode_First_Frame");
                String openAvio = tmpInfoMap.get("D_CND_OPEN_AVIO");
                String openHeader = tmpInfoMap.get("D_CND_OPEN_Header");
                String pipeCreate = tmpInfoMap.get("D_PIPE_Create");


                String cdnUrlReq = tmpInfoMap.get("cdnUrlReqDuration");
                // A missing key makes parseStat return 0 and also file a failure report.
                this.cdnUrlReqDuration = parseStat(cdnUrlReq);

                if (cpuMonitor != null) {
                    cpuMonitor.setPrepareTotalTime(onPrepare);
                    cpuMonitor.setOpenUrlDuration(onPrepareOpen);
                    cpuMonitor.setFindDecoderDuration(findStreamInfo);
                    cpuMonitor.setReadFirstFrameDuration(readFirtFrame);
                    cpuMonitor.setRenderFirstFrameDuration(decodeFirtFrame);
                    // The parsed CDN request duration goes back as text, for example 120.0 becomes
                    // "120.0".
                    cpuMonitor.setPlayCoreTotalTime("" + this.cdnUrlReqDuration);
                    cpuMonitor.setExtraCost(nativeCost);
                }

                statCosts.put("D_CDN_ONPrepare", parseStat(onPrepare));
                statCosts.put("D_CDN_ONPrepare_open", parseStat(onPrepareOpen));
                statCosts.put("D_CDN_Find_StreamInfo", parseStat(findStreamInfo));
                statCosts.put("D_CDN_READ_First_Frame", parseStat(readFirtFrame));
                statCosts.put("D_Decode_First_Frame", parseStat(decodeFirtFrame));
                statCosts.put("D_CND_OPEN_AVIO", parseStat(openAvio));
                statCosts.put("D_CND_OPEN_Header", parseStat(openHeader));
                statCosts.put("D_PIPE_Create", parseStat(pipeCreate));

                // Stores the main-thread cost passed in alongside the parsed stage costs.
                statCosts.put("D_Native_MainThread", (double) this.nativeCost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void recordCosts() {
        // Zeros first, so the three keys exist even when costInfo is null.
        statCosts.put("ckeyCost", 0.0);
        statCosts.put("netCost", 0.0);
        statCosts.put("jsonParserCost", 0.0);
        if (costInfo != null) {
            statCosts.put("ckeyCost", (double) costInfo.loadingTime);
            statCosts.put("netCost", (double) costInfo.renderingTime);
            statCosts.put("jsonParserCost", (double) costInfo.finishedTime);
        }
        if (cpuMonitor != null) {
            // Adds the collector's own timing entries; an entry with the same name replaces an
            // earlier one.
            statCosts.putAll(cpuMonitor.toMap());
        }
    }

    protected String getDecodingType(MediaSourceInfo infoHolder) {
        // Reports the enum ordinal as a decimal string, so reordering DecodingType changes the
        // reported values. A null holder counts as software.
        return (infoHolder != null && infoHolder.isDrmBypass() ? DecodingType.HARDWARE : DecodingType.SOFTWARE).ordinal() + "";
    }

    /**
     * Returns "" when there is no holder or bitstream. It returns null when the segment list is
     * null or empty, or when playIndex is outside it. Otherwise it returns the segment's play URL,
     * falling back to its checksum and then to "".
     */
    protected String getPlayUrl(MediaSourceInfo infoHolder) {
        if (infoHolder != null && infoHolder.getCurrentBitStream() != null) {
            List<Segment> list = infoHolder.getCurrentBitStream().getSegments();
            if (list != null && list.size() > 0 && playIndex < list.size()) {
                Segment SegmentBaseModel = list.get(playIndex);
                String url = "";
                if (SegmentBaseModel != null) {
                    if (!TextUtils.isEmpty(SegmentBaseModel.getPlayUrl())) {
                        url = SegmentBaseModel.getPlayUrl();
                    } else if (!TextUtils.isEmpty(SegmentBaseModel.getChecksum())) {
                        url = SegmentBaseModel.getChecksum();
                    }
                }
                return url;
            }
        } else {
            return "";
        }
        return null;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void addServerIp(int previous, int current, MediaSourceInfo holder) {
        playIndex = previous;
        String ip = DeviceUtil.intToIp(current);
        if (!TextUtils.isEmpty(ip)) {
            if (ip.equals("0.0.0.0")) {//过滤0.0.0.0
                ip = "";
            }

            if (serverIps.equals("")) {
                serverIps = ip;
            } else {
                serverIps = serverIps + ";" + ip;
            }
        }
    }

    /**
     * Turns a text cost into a number. Null or non-numeric text returns 0 and files a failure
     * report with the offending text.
     */
    protected double parseStat(String stat) {
        try {
            return Double.valueOf(stat);
        } catch (Exception e) {
            PlayerStatisticsReporter.commitFail("vpm", "commitPlayKeyStatistics", "01", stat);
            return 0;
        }
    }

    public void updateLoadDuration(MediaSourceInfo holder) {
        // Not updated after a stream switch; then playDuration keeps its last value, which
        // is 0 if it was never set.
        if (!session.isSwitched) {
            // Measures from the last markStartTime, so onRequest or onRetry must run first.
            this.playDuration = System.nanoTime() / 1000000L - this.startTime;
        }
    }

    public void markStartTime() {
        startTime = System.nanoTime() / 1000000L;
    }

    public void countSwitch() {
        // Counted as a double because it goes into the double-valued statistics map.
        switchCount = switchCount + 1;
    }

    /**
     * Each call adds one sample to the sum that getAverageCpuUsage averages under "cpuUsage".
     */
    public void addFrameLoss(int i) {
        cpuUsageSum += i;
        cpuSampleCount +=1;
    }

    private double getAverageCpuUsage() {
        if (cpuSampleCount > 0) {
            // Integer division before widening: a sum of 7 over 2 samples gives 3.0.
            return cpuUsageSum / cpuSampleCount;
        }
        return -1;
    }

    // The play-life events the track listener reports: the "begin" record goes out once real
    // playback runs (not loading, no ad, no quality switch), the "end" record when the play ends.
    private boolean isLoading;
    private boolean isAdding;
    private boolean isSwitchDefinition;
    private boolean begun;
    /**
     * Recorded by acceptSeek and used only in the seek log line.
     */
    private double lastSeekPosition;

    public void onRequest(MediaSourceInfo infoHolder) {
        // Restarts the load timer for a new request; onRetry does the same.
        markStartTime();
    }

    public void onPrepare() {
        isLoading = true;
    }

    public void onPrepared() {
        isLoading = false;
        // Loading ends here, so the load duration is fixed from the request mark up to this point.
        updateLoadDuration(nativeCore.getMediaSourceInfo());
    }

    public void onBuffer() {
        isLoading = true;
    }

    public void onBufferFinish() {
        isLoading = false;
    }

    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

    public void setIsAdding(boolean adding) {
        isAdding = adding;
    }

    public void setIsSwitchDefinition(boolean switching) {
        isSwitchDefinition = switching;
    }

    public void startVVCheckTimer() {
        // All four conditions must hold. begun keeps repeated calls from sending a second begin in
        // the same play, and this path always reports stage 0.
        if (!begun && !isLoading && !isAdding && !isSwitchDefinition) {
            begun = true;
            reportBegin(session.getContext(), 0, nativeCore.getMediaSourceInfo());
        }
    }

    public void onVVEnd(MediaSourceInfo infoHolder) {
        // An end record goes out only for a play that sent a begin; clearing begun lets the next
        // play begin again.
        if (begun) {
            begun = false;
            reportEnd(session.getContext(), infoHolder);
        }
    }

    public void onRetry(Activity activity, MediaSourceInfo infoHolder) {
        markStartTime();
    }

    public void acceptSeek(double position, int duration) {
        // The duration argument is not used; only the position is kept for the next seek log.
        lastSeekPosition = position;
    }

    public void commitSeekStat(double position, int from, int to) {
        DebugLog.debug("VVTrack", "seek to " + position + " from " + lastSeekPosition);
    }

    public void onSeekFinish() {
        // A finished seek clears the loading state, which lets startVVCheckTimer send the begin
        // record.
        isLoading = false;
    }
}
