/*
 * Reports video player statistics in two modes chosen by StatisticsManager.isEnabled(). When it is
 * true, play-error, impairment and play-key records, sampling checks and alarms go straight to the
 * Motu and AppMonitor APIs. Otherwise, for each monitor point, the code builds the dimension and
 * measure key sets, registers them once with the shared StatisticsManager under module "vpm", and
 * then commits the values there. The static flags remember which points are registered, so only
 * the first call registers and later calls just commit. The one-change and heartbeat methods have
 * no isEnabled check and always use StatisticsManager.
 */
package com.youku.playerservice.statistics.callback;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.youku.log.DebugLog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 统计数据上报
 */
public class PlayerStatisticsReporter {
    private static Boolean playErrReported = false;
    private static Boolean mediaInfoReported = false;
    /**
     * Set by commitPlayErrInfo on its first non-playing and first playing call; once true, later
     * calls of that kind reuse the key set registered for "beforePlay" or "playing".
     */
    private static Boolean beforePlayReported = false;
    private static Boolean playingReported = false;
    /**
     * Set once the "impairment" point is registered; extra keys that appear in later calls are
     * never added to that registration.
     */
    private static Boolean impairmentReported = false;
    private static Boolean errorReported = false;
    private static Boolean resetReported = false;
    /**
     * Same rule for "onePlay", "oneChange" and "playHeartbeat" below: the first call's keys fix
     * the registered set.
     */
    private static Boolean playKeyReported = false;
    private static Boolean bufferReported = false;
    private static Boolean oneChangeReported = false;
    private static Boolean heartbeatReported = false;

    /**
     * Commits one play-error record to the "playing" or "beforePlay" point, chosen by isPlaying;
     * if any argument is null, the call logs and commits nothing.
     */
    public static void commitPlayErrInfo(MotuVideoPlayErrInfo videoPlayErrInfo, MotuVideoPlayErrStatisticsInfo playErrStatisticsInfo, Boolean isPlaying) {
        if (videoPlayErrInfo == null || isPlaying == null || playErrStatisticsInfo == null) {
            DebugLog.debug("VPM","VideoPlayErrInfo is null");
            return;
        }
        if (StatisticsManager.isEnabled()) {
            MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(videoPlayErrInfo, playErrStatisticsInfo, isPlaying);
        } else {

            String path = "";

            // isPlaying is non-null here because of the check above, so unboxing it is safe. If
            // this kind is already registered, the path is set directly and the key-set building
            // is skipped. Example: isPlaying=false with beforePlayReported=true gives path
            // "beforePlay" and no registration.
            if (isPlaying == true && playingReported) {
                path = "playing";
            } else if (isPlaying == false && beforePlayReported) {
                path = "beforePlay";
            } else {

                // LinkedHashSet keeps insertion order and drops duplicates, so an extInfoData key
                // equal to a fixed name such as "ccode" appears once.
                Set<String> dimensions = new LinkedHashSet<String>();

                // 基础信息
                dimensions.add("mediaType");
                dimensions.add("videoFormat");
                dimensions.add("sourceIdentity");
                dimensions.add("playerCore");
                dimensions.add("isSuccess");

                // 错误信息
                dimensions.add("videoErrorCode");
                dimensions.add("videoErrorMsg");

                // 播放信息
                dimensions.add("bussinessType");
                dimensions.add("playWay");
                dimensions.add("videoPlayType");
                dimensions.add("cdnIP");
                dimensions.add("ccode");
                // Extra dimension keys come only from this first call's extInfoData; a null or
                // empty map adds nothing.
                if (videoPlayErrInfo.extInfoData != null && videoPlayErrInfo.extInfoData.size() > 0) {
                    dimensions.addAll(videoPlayErrInfo.extInfoData.keySet());
                }

                // 统计数据
                Set<String> measures = new LinkedHashSet<String>();

                // There are no fixed measures for this point: the measure set is just the
                // extStatisticsData keys and may be empty.
                if (playErrStatisticsInfo.extStatisticsData != null && playErrStatisticsInfo.extStatisticsData.size() > 0) {
                    measures.addAll(playErrStatisticsInfo.extStatisticsData.keySet());
                }

                // Sets the path for this kind and registers it; the flag flips right after, so the
                // next call of the same kind takes the shortcut above.
                if (isPlaying == true) {
                    path = "playing";
                    if (!playingReported) {
                        StatisticsManager.getInstance().registerDimensions("vpm", path, measures, dimensions);
                        playingReported = true;
                    }
                } else {
                    path = "beforePlay";
                    if (!beforePlayReported) {
                        StatisticsManager.getInstance().registerDimensions("vpm", path, measures, dimensions);
                        beforePlayReported = true;
                    }
                }
            }
            // Runs on every call in this mode, registered or not, with the error-info map as
            // dimensions and the statistics map as measures.
            StatisticsManager.getInstance().commitValues("vpm", path, videoPlayErrInfo.toMap(), playErrStatisticsInfo.toMap());
        }
    }

    /**
     * Commits one impairment record to the "impairment" point; a null argument is logged and the
     * record is dropped.
     */
    public static void commitImpairmentStatistic(MotuMediaBase baseInfo, ImpairmentStatisticsInfo statisticsInfo) {
        if (baseInfo == null || statisticsInfo == null) {
            DebugLog.debug("VPM","commitImpairmentStatistic baseInfo or statisticsInfo is null");
            return;
        }
        if (StatisticsManager.isEnabled()) {
            MotuVideoPlayerMonitor.commitImpairmentStatistic(baseInfo, statisticsInfo);
        } else {

            if (!impairmentReported) {

                Set<String> dimensions = new LinkedHashSet<String>();

                // 基础信息
                dimensions.add("videoFormat");
                dimensions.add("mediaType");
                dimensions.add("sourceIdentity");
                dimensions.add("playerCore");
                dimensions.add("ccode");

                if (baseInfo.extInfoData != null && baseInfo.extInfoData.size() > 0) {
                    dimensions.addAll(baseInfo.extInfoData.keySet());
                }

                // 统计数据
                Set<String> measures = new LinkedHashSet<String>();
                // The two fixed measures come first, followed by any extStatisticsData keys in
                // their map's iteration order.
                measures.add("impairmentDuration");
                measures.add("impairmentInterval");
                if (statisticsInfo.extStatisticsData != null && statisticsInfo.extStatisticsData.size() > 0) {
                    measures.addAll(statisticsInfo.extStatisticsData.keySet());
                }

                StatisticsManager.getInstance().registerDimensions("vpm", "impairment", measures, dimensions);
                impairmentReported = true;
            }

            // Dimension values come from toBaseMap() here, not toMap() as in the other commit
            // methods.
            StatisticsManager.getInstance().commitValues("vpm", "impairment", baseInfo.toBaseMap(), statisticsInfo.toMap());
        }
    }

    /**
     * Commits the per-play key statistics to the "onePlay" point; a null argument is logged and
     * the data is dropped.
     */
    public static void commitPlayKeyStatistics(MotuMediaInfo baseInfo, MotuStatisticsInfo statisticsInfo) {
        if (baseInfo == null || statisticsInfo == null) {
            DebugLog.debug("VPM","commitPlayKeyStatistics baseInfo or statisticsInfo is null");
            return;
        }
        if (StatisticsManager.isEnabled()) {
            MotuVideoPlayerMonitor.commitPlayKeyStatistics(baseInfo, statisticsInfo);
        } else {
            // The fixed names below, plus this first call's extra keys, make up the registered key
            // set; later calls do not extend it.
            if (!playKeyReported) {
                Set<String> dimensions = new LinkedHashSet<String>();

                // 基础信息
                dimensions.add("mediaType");
                dimensions.add("videoWidth");
                dimensions.add("videoHeight");
                dimensions.add("videoCode");
                dimensions.add("screenSize");
                dimensions.add("videoFormat");
                dimensions.add("beforeDurationAdtype");
                dimensions.add("playType");
                dimensions.add("playWay");
                dimensions.add("videoProtocol");
                dimensions.add("sourceIdentity");
                dimensions.add("playerCore");
                dimensions.add("ccode");


                if (baseInfo.extInfoData != null && baseInfo.extInfoData.size() > 0) {
                    dimensions.addAll(baseInfo.extInfoData.keySet());
                }

                // 统计数据
                Set<String> measures = new LinkedHashSet<String>();
                measures.add("adPlayDuration");
                measures.add("videoPlayDuration");
                measures.add("bufferLatency");
                measures.add("videoFirstFrameDuration");
                measures.add("videoFrameRate");

                measures.add("avgVideoBitrate");
                measures.add("avgKeyFrameSize");


                // 卡顿数据
                measures.add("impairmentFrequency");
                measures.add("impairmentDuration");
                measures.add("impairmentDegree");

                measures.add("duration");

                measures.add("adUrlReqTime");
                measures.add("adPlayerPrepare");
                measures.add("videoUrlReqTime");
                measures.add("videoPlayerPrepare");
                measures.add("seekDuration");
                measures.add("cdnUrlReqDuration");
                measures.add("seekCount");
                measures.add("videoLocalCacheSize");

                if (statisticsInfo.extStatisticsData != null && statisticsInfo.extStatisticsData.size() > 0) {
                    measures.addAll(statisticsInfo.extStatisticsData.keySet());
                }

                StatisticsManager.getInstance().registerDimensions("vpm", "onePlay", measures, dimensions);
                playKeyReported = true;
            }

            // Commits on every call in this mode, after the registration above has run once.
            StatisticsManager.getInstance().commitValues("vpm", "onePlay", baseInfo.toMap(), statisticsInfo.toMap());
        }
    }

    /**
     * Commits caller-built maps to the "oneChange" point; the map keys themselves serve as the
     * registered names.
     */
    public static void commitOneChangeStatistics(Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        // The empty branch lets the call through only when both maps are non-null; otherwise it
        // logs and returns before any registration or commit.
        if (dimensionValues != null && measureValues != null) {

        } else {
            DebugLog.debug("VPM", "commitOneChangeStatistics --> param is null.");
            return;
        }

        // Registration takes its keys from the first call's maps; an empty map registers an empty
        // set.
        if (!oneChangeReported) {
            Set<String> dimensions = new LinkedHashSet<String>();
            if (dimensionValues != null && dimensionValues.size() > 0) {
                dimensions.addAll(dimensionValues.keySet());
            }

            Set<String> measures = new LinkedHashSet<String>();
            if (measureValues != null && measureValues.size() > 0) {
                measures.addAll(measureValues.keySet());
            }

            StatisticsManager.getInstance().registerDimensions("vpm", "oneChange", measures, dimensions);
            oneChangeReported = true;
        }

        StatisticsManager.getInstance().commitValues("vpm", "oneChange", dimensionValues, measureValues);
    }

    /**
     * Same flow as commitOneChangeStatistics, under the "playHeartbeat" point and guarded by its
     * own flag.
     */
    public static void commitHeartBeatStatistics(Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        if (dimensionValues != null && measureValues != null) {

        } else{
            DebugLog.debug("VPM","commitHeartBeatStatistics --> param is null.");
            return;
        }


        // Only the first non-null call registers; after that, maps with different keys are still
        // committed under the keys registered first.
        if (!heartbeatReported) {
            Set<String> dimensions = new LinkedHashSet<String>();
            if (dimensionValues != null && dimensionValues.size() > 0) {
                dimensions.addAll(dimensionValues.keySet());
            }

            Set<String> measures = new LinkedHashSet<String>();
            if (measureValues != null && measureValues.size() > 0) {
                measures.addAll(measureValues.keySet());
            }

            StatisticsManager.getInstance().registerDimensions("vpm", "playHeartbeat", measures, dimensions);
            heartbeatReported = true;
        }

        StatisticsManager.getInstance().commitValues("vpm", "playHeartbeat", dimensionValues, measureValues);
    }

    /**
     * 以监控点的名字采样
     * @param module 监控的模块名
     * @param monitorPoint 监控的监控点
     * @return isSampled 是否在该监控点采样
     */
    public static boolean isSampled(String module, String monitorPoint) {
        // In the Motu/AppMonitor mode the decision is delegated to AppMonitor's sampling check for
        // this module and point.
        if (StatisticsManager.isEnabled()) {
            return AppMonitor.Stat.checkSampled(module, monitorPoint);
        } else {
            // In StatisticsManager mode every point counts as sampled.
            return true;
        }
    }

    /**
     * 提交错误报警
     *
     * @param module       监控的模块名
     * @param monitorPoint 监控的监控点
     * @param errorCode    错误码
     * @param errorMsg     错误消息
     */
    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {

        // In the AppMonitor mode the failure goes out as an alarm.
        if (StatisticsManager.isEnabled()) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        } else {

            // Otherwise the alarm becomes a plain commit under the caller's module and point, not
            // "vpm". error_code and error_msg are the dimensions and the measure map is empty;
            // registerDimensions is never called for this point.
            Map<String, String> dimensionValue = new HashMap<String, String>();
            dimensionValue.put("error_code", errorCode);
            dimensionValue.put("error_msg", errorMsg);
            Map<String, Double> measureValues = new HashMap<String, Double>();
            StatisticsManager.getInstance().commitValues(module, monitorPoint, dimensionValue, measureValues);
        }
    }

}
