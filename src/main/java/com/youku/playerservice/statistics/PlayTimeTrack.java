/*
 * Measures how long playback takes to start by stamping each startup stage with a monotonic
 * millisecond clock and subtracting an earlier stage's stamp. Each stage callback therefore relies
 * on the stage it measures from having been stamped first. Most segments are written only while
 * still zero, so after resetTimers the first measurement of each wins and later repeats are
 * ignored. toMap exports the segments and optional ElapsedTimer costs as doubles.
 * computeTotalPlayCost and getPlayTimeContent produce a readable breakdown that mixes measured
 * numbers with duration strings handed in by the player kernel.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.util.PlayerLog;
import com.youku.upsplayer.module.ElapsedTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 启播耗时
 */
public class PlayTimeTrack {

    /**
     * Optional; when null, toMap leaves out the three cost keys.
     */
    public ElapsedTimer costStats;

    private long playStartTime;

    private long playerInitTime;

    private long startReqUpsTime;//请求ups1开始时间

    private long endReqUpsTime;//请求ups1结束时间

    private long byteTime;

    private long charTime;

    private long reservedTime;

    private long videoLoadDelay = 0;//视频播放准备时的延时
    private boolean started = false;
    private long publicTime = 0;
    public long extraCost = 0;

    /** Seconds since playback started, 0 before it starts. */
    public int getVideoSeconds() {
        // Uses wall-clock currentTimeMillis rather than nowMillis, and integer division truncates;
        // for example, 2500 ms elapsed gives 2.
        return playStartTime > 0 ? (int) ((System.currentTimeMillis() - playStartTime) / 1000) : 0;
    }

    private long videoGettedTime;//获取ups视频信息完成时间

    private long preparePlayerStartTime;//准备播放器时间

    private long upsUrlReqTime;//ups url请求耗时

    private long beforeVideoGettedTime;//ups url请求结束,到执行start耗时

    private long chinaMobileFreeTime;

    private long uiRenderTime;//更新ui耗时

    private long makeM3u8Time;//构造M3U8耗时

    private long prepareDoneTime;//从请求到videoInfo返回准备完耗时

    private long createPrepareTime;//创建内核到onPrepare()耗时

    private long loopTime;

    private long upsPreRequestTime;//onplay--request  耗时

    private long parseAdSegTime;//upsurl解析adseg字段耗时

    private long importTime;

    private long upsToMainThreadTime;//获取upsurl结束--到停留主线程耗时

    private long breakTime;

    private long playRequestTime;

    private long activityCreateTime;//deta Activity Create时间


    private long finalTime;

    private long upsPreAdTime;//广告加载耗时


    private long totalPlayCost;//总的启播耗时

    private long appTotalTime;

    private long nowTime;

    private String prepareTotalTime;//在内核执行onPrepare时耗时

    private String playCoreTotalTime;

    private String openUrlDuration;//打开url,建联、探测流

    private String findDecoderDuration;//查找流找到解码器、获取参数

    private String readFirstFrameDuration;//读第一帧数据

    private String renderFirstFrameDuration;//渲染视频第一帧


    /**
     * Zeroing re-arms the write-once segments. appTotalTime, totalPlayCost, nowTime, extraCost,
     * costStats and the string durations are left as they are and carry over.
     */
    public void resetTimers() {
        DebugLog.d("PlayTimeTrack", "---------- init --------- ");
        PlayerLog.info("PlayTimeTrack init");

        playStartTime = 0;
        playerInitTime = 0;
        startReqUpsTime = 0;
        endReqUpsTime = 0;
        byteTime = 0;
        charTime = 0;
        videoLoadDelay = 0;
        publicTime = 0;
        reservedTime = 0;
        videoGettedTime = 0;
        preparePlayerStartTime = 0;
        upsUrlReqTime = 0;
        beforeVideoGettedTime = 0;
        chinaMobileFreeTime = 0;
        uiRenderTime = 0;
        makeM3u8Time = 0;
        prepareDoneTime = 0;
        createPrepareTime = 0;
        loopTime = 0;
        parseAdSegTime = 0;
        importTime = 0;
        upsToMainThreadTime = 0;
        breakTime = 0;
        playRequestTime = 0;
        upsPreRequestTime = 0;
        finalTime = 0;
        upsPreAdTime = 0;
        activityCreateTime = 0;
    }

    public void onStartReqUps() {
        DebugLog.d("PlayTimeTrack", "--------------------- onStartReqUps ---------------------");
        startReqUpsTime = nowMillis();
        // End is set equal to start, so segments measured from endReqUpsTime have a base even if
        // onEndReqUps never arrives.
        endReqUpsTime = nowMillis();
        DebugLog.d("PlayTimeTrack", "startReqUpsTime --------->" + startReqUpsTime + " / endReqUpsTime :" + endReqUpsTime);
        DebugLog.d("SysTimeTrace", "onStartReqUps");
    }


    public void onEndReqUps() {
        DebugLog.d("PlayTimeTrack", "--------------------- onEndReqUps ---------------------");
        endReqUpsTime = nowMillis();
        DebugLog.d("PlayTimeTrack", "endReqUpsTime ---------> " + endReqUpsTime);
        // Write-once: a later call still moves endReqUpsTime but keeps the first duration; e.g.
        // start 5000, end 5320 gives 320.
        if (upsUrlReqTime == 0) {
            upsUrlReqTime = endReqUpsTime - startReqUpsTime;

            DebugLog.d("PlayTimeTrack", "ups_url_req_times ---------> " + upsUrlReqTime);
            DebugLog.d("SysTimeTrace", "onEndReqUps");
        }
    }


    public void onBeforeVideoInfoGetted() {
        DebugLog.d("PlayTimeTrack", "--------------------- onBeforeVideoInfoGetted ---------------------");
        videoGettedTime = nowMillis();
        DebugLog.d("PlayTimeTrack", "videoGettedTime ---------> " + videoGettedTime);
        if (beforeVideoGettedTime == 0) {
            // Write-once, but videoGettedTime is refreshed on every call and is the base
            // onVideoInfoGettedDone subtracts from.
            beforeVideoGettedTime = videoGettedTime - endReqUpsTime;
            DebugLog.d("PlayTimeTrack", "D_before_videogeted ---------> " + beforeVideoGettedTime);
        }


    }

    public void onVideoInfoGettedDone() {
        DebugLog.d("PlayTimeTrack", "--------------------- onVideoInfoGettedDone ---------------------");
        if (uiRenderTime == 0) {
            // Requires onBeforeVideoInfoGetted first; otherwise videoGettedTime is 0 and the
            // result is the raw clock value.
            uiRenderTime = nowMillis() - videoGettedTime;
            DebugLog.d("PlayTimeTrack", "D_ui ---------> " + uiRenderTime);
        }

    }

    public void onPreparePlayerStart() {
        DebugLog.d("PlayTimeTrack", "--------------------- onPreparePlayerStart ---------------------");
        // Backfills the request start so the segments derived from startReqUpsTime and
        // endReqUpsTime have a base.
        if (startReqUpsTime == 0) {
            //onStartReqUps未调用时先补调
            onStartReqUps();
        }
        preparePlayerStartTime = nowMillis();
        DebugLog.d("PlayTimeTrack", "preparePlayerStart ----> " + preparePlayerStartTime);
    }

    public void onPreparePlayerDone() {
        DebugLog.d("PlayTimeTrack", "--------------------- onPreparePlayerDone ---------------------");
        // Not guarded, so every call overwrites it with the time since onPlayRequest.
        appTotalTime = nowMillis() - playRequestTime;

        if (prepareDoneTime == 0) {
            // Write-once time since the end of the request, less videoLoadDelay; e.g. now 9000,
            // endReqUpsTime 8000 and delay 0 give 1000.
            prepareDoneTime = nowMillis() - endReqUpsTime - videoLoadDelay;
            DebugLog.d("PlayTimeTrack", "D_prepareDone ----> " + prepareDoneTime);
        }

        if (createPrepareTime == 0) {
            // Measured from onPreparePlayerStart, so that call must come first for a true
            // duration.
            createPrepareTime = nowMillis() - preparePlayerStartTime;
            DebugLog.d("PlayTimeTrack", "D_create_prepare ----> " + createPrepareTime);
        }

    }

    public void onPlayRequest() {
        DebugLog.d("PlayTimeTrack", "--------------------- onPlayRequest ---------------------");
        playRequestTime = nowMillis();
        DebugLog.d("PlayTimeTrack", "startPlayRequest ----> " + playRequestTime);
        DebugLog.d("SysTimeTrace", "onPlayRequest");
    }


    public void onRequestVideo() {
        DebugLog.d("PlayTimeTrack", "--------------------- onRequestVideo ---------------------");
        // Not guarded; each call replaces the value with the time since onPlayRequest.
        upsPreRequestTime = nowMillis() - playRequestTime;

        DebugLog.d("SysTimeTrace", "onRequestVideo");

    }


    /**
     * <p>
     * 将对象属性转换为{@link Map}
     * </p>
     *
     * @return 属性Map
     */
    public HashMap<String, Double> toMap() {
        // Each value is the field as it stands, so a segment not measured since resetTimers
        // appears as 0.
        HashMap<String, Double> playTimeMap = new HashMap<String, Double>();
        //播放耗时细分
        playTimeMap.put("ups_url_req_times", (double) upsUrlReqTime);
        playTimeMap.put("D_before_videogeted", (double) beforeVideoGettedTime);
        playTimeMap.put("D_china_mobile_free", (double) chinaMobileFreeTime);
        playTimeMap.put("D_ui", (double) uiRenderTime);
        playTimeMap.put("D_makeM3u8", (double) makeM3u8Time);
        playTimeMap.put("D_prepareDone", (double) prepareDoneTime);
        playTimeMap.put("D_create_prepare", (double) createPrepareTime);
        playTimeMap.put("D_UPS_Pre_Request", (double) upsPreRequestTime);
        playTimeMap.put("D_Ups_parseAd_Seg", (double) parseAdSegTime);
        playTimeMap.put("D_ups_toMainThread", (double) upsToMainThreadTime);
        playTimeMap.put("D_UPS_PreAd", (double) upsPreAdTime);
        playTimeMap.put("D_Activity_Create_time", (double) activityCreateTime);


        if (costStats != null) {
            // The ElapsedTimer's loading, rendering and finished times are exported under the keys
            // ckeyCost, netCost and jsonParserCost respectively.
            playTimeMap.put("ckeyCost", (double) costStats.loadingTime);
            playTimeMap.put("netCost", (double) costStats.renderingTime);
            playTimeMap.put("jsonParserCost", (double) costStats.finishedTime);
        }

        DebugLog.d("PlayTimeTrack", "toMap ----> " + playTimeMap.toString());
        return playTimeMap;
    }

    /**
     * 获得以毫秒为基准的纳秒时间戳
     */
    private long nowMillis() {
        // Monotonic clock truncated to milliseconds; the values are useful only as differences,
        // not as wall-clock times.
        return System.nanoTime() / 1000000;
    }


    public void computeTotalPlayCost() {
        nowTime = nowMillis();
        // Requires onPlayRequest beforehand; otherwise playRequestTime is 0 and the total is the
        // raw clock value.
        totalPlayCost = nowTime - playRequestTime;
        DebugLog.d("PlayTimeTrack", "getPlayTimeContent=" + getPlayTimeContent());
    }

    public String getPlayTimeContent() {

        // String fields that were never set appear as "null" through Java string concatenation.
        String playTimeContent = "启播总耗时:" + totalPlayCost + "\n\t\tapp总耗时:" + appTotalTime

                + "\n\t\t\t\t播放数据接口（ups）请求及解析耗时=" + upsUrlReqTime
                + "\n\t\t\t\tups请求结束到调用start耗时=" + beforeVideoGettedTime
                + "\n\t\t\t\t构造m3u8耗时=" + makeM3u8Time
                + "\n\t\t\t\t创建内核到调用prepare耗时=" + createPrepareTime
                + "\n\t\t播放内核总耗时:" + playCoreTotalTime
                + "\n\t\t\t\tonprepare总时间=" + prepareTotalTime
                + "\n\t\t\t\t打开url建联探测流分片头耗时=" + openUrlDuration
                + "\n\t\t\t\t查找流找到解码器获取参数耗时=" + findDecoderDuration
                + "\n\t\t\t\t读第一帧数据耗时=" + readFirstFrameDuration
                + "\n\t\t\t\t渲染第一帧耗时=" + renderFirstFrameDuration;


        return playTimeContent;
    }

    public void setExtraCost(long cost) {
        this.extraCost = cost;
    }

    /**
     * These string durations come from outside and are only read by getPlayTimeContent.
     */
    public void setPrepareTotalTime(String time) {
        this.prepareTotalTime = time;
    }

    public void setOpenUrlDuration(String time) {
        this.openUrlDuration = time;
    }

    public void setFindDecoderDuration(String time) {
        this.findDecoderDuration = time;
    }

    public void setReadFirstFrameDuration(String time) {
        this.readFirstFrameDuration = time;
    }

    public void setRenderFirstFrameDuration(String time) {
        this.renderFirstFrameDuration = time;
    }

    public void setPlayCoreTotalTime(String time) {
        this.playCoreTotalTime = time;
    }

    private Map<String, Long> costMap = new HashMap<>();

    private Map<String, Long> segmentCosts = new HashMap<>();

}
