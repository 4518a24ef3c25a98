/*
 * Runs one UPS play request and turns its answer into a callback. The constructor sets up a
 * UpsRequestExecutor whose network client gets retry timeouts from remote config. requestVideoUrl
 * attaches anti-theft data, domain, headers and retry count, then executes with a
 * UpsResultListener that calls handleResult. handleResult records sync state, reports anti-theft
 * logs, ends the timing, checks the answer in a fixed order and delivers success or error on the
 * main thread.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.text.TextUtils;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainRequest;
import com.youku.log.ConfigProxy;
import com.youku.log.DebugLog;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.request.UpsUrlBuilder;
import com.youku.playerservice.data.request.VideoUrlCallback;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.callback.StatisticsManager;
import com.youku.playerservice.util.DeviceIdUtil;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.MainThreadExecutor;
import com.youku.playerservice.util.PlayerLog;
import com.youku.upsplayer.UpsRequestExecutor;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.params.ConnectionParams;
import com.youku.upsplayer.params.PlayVideoInfo;
import com.youku.upsplayer.request.PlayContext;
import com.youku.upsplayer.util.AntiTheftLogReporter;

import java.util.HashMap;
import java.util.Map;

public class UpsService {
    boolean prefetchFlag = false;
    Context context;
    boolean enableCheck = true;

    private UpsRequestExecutor upsClient;
    private UpsRequestParams playerConfig;
    private PlayTimeTrack statsReporter;
    private String preloadType;

    public UpsService(Context context, UpsRequestParams config, PlayTimeTrack reporter, UpsUrlBuilder builder) {
        this.context = context;
        this.upsClient = new UpsRequestExecutor(this.context,
                new UpsNetworkClient(this.context, getTimeoutArray(), builder));
        // No anti-theft request is attached until requestVideoUrl builds one for the actual video.
        this.upsClient.setAntiTheftRequest(null);
        this.statsReporter = reporter;
        this.playerConfig = config;
    }

    /**
     * Parses the comma-separated retry timeouts from remote config into ints: the default
     * "5000,30000" yields [5000, 30000], while one bad entry such as "5000,abc" makes the whole
     * result null, as does an empty setting.
     */
    private int[] getTimeoutArray(){
        String timeOut = ConfigProxy.getInstance().getConfig2("player_network_ups", "ups_retry", "5000,30000");
        if (!TextUtils.isEmpty(timeOut)){
            DebugLog.debug("UpsService", "getTimeOut "+ timeOut);
            String[] timeoutArr = timeOut.split(",");
            if (timeoutArr.length > 0){
                int[] retryTimeOut = new int[timeoutArr.length];
                for (int i = 0 ; i < timeoutArr.length; i++){
                    if (timeoutArr[i] != null){
                        try {
                            int value = Integer.valueOf(timeoutArr[i]);
                            retryTimeOut[i] = value;
                        } catch (Exception e){
                            DebugLog.error("UpsService", e.toString());
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
                return retryTimeOut;
            }
        }
        return null;
    }

    public void requestVideoUrl(PlayVideoInfo param, Map<String, String> extraParams,
                                ConnectionParams bParam,final MediaSourceInfo info,
                                final VideoUrlCallback callBack, String preloadType) {
        DebugLog.debug("UpsService", "getVideoUrl");
        // A null media info ends the request with only a log line; the caller's callback is never
        // invoked.
        if (info == null) {
            DebugLog.error("UpsService", "empty sdkvideoinfo");
            return;
        }

        this.preloadType = param.preferredLang;

        //防盗链添加
        AntiTheftChainRequest antiTheftChainRequest = new AntiTheftChainRequest();
        // The anti-theft request takes the raw utdid, and only afterwards is param.utdid replaced
        // by its encoded form for the UPS request; swapping these steps would hand the encoded
        // value to both.
        antiTheftChainRequest.setVideoId(param.videoId);
        antiTheftChainRequest.setMode(0);
        antiTheftChainRequest.setContext(context);
        antiTheftChainRequest.setTimestamp(param.timestamp);
        antiTheftChainRequest.setClientType(AntiTheftChainClientType.Internal);
        antiTheftChainRequest.setEncryptToken(param.clientCode);
        antiTheftChainRequest.setDeviceId(param.deviceId);
        antiTheftChainRequest.setUtdid(param.utdid);
        param.utdid = DeviceUtil.encodeParam(param.utdid);

        this.upsClient.setDomain(getUpsDomain());
        this.upsClient.setReferer(this.playerConfig.getReferer());
        this.upsClient.setUserAgent(this.playerConfig.getUserAgent());

        // Play mode 2 always uses two retries, whatever the configured maximum.
        int retryCnt = this.playerConfig.getMaxRetries();

        if (param.playMode == 2)
            retryCnt = 2;
        this.upsClient.setRetries(retryCnt);
        // Retries and the anti-theft request are set on the executor just before execute, so they
        // apply to this call.
        this.upsClient.setAntiTheftRequest(antiTheftChainRequest);

        PlayerLog.log("ups getVideoUrl");
        this.upsClient.execute(param, extraParams, bParam,
                new UpsResultListener(this, info, callBack, preloadType));
    }

    /**
     * Checks run in a fixed order and the first failure wins: missing context, unsuccessful
     * request, a server error with a code other than -2004, then a missing stream; success is
     * delivered only if all of them pass.
     */
    final void handleResult(MediaSourceInfo sdkVideoInfo,
                                 VideoInfo streamInfo, PlayContext context,
                                 VideoUrlCallback callBack, String preloadType) {
        // Sync state is copied first so the preload anti-theft report below can read it from the
        // media info.
        if (context != null) {
            sdkVideoInfo.streamSync = context.syncState;
        }
        //上报防盗链信息
        if("history_preload".equals(preloadType) || "lianbo_preload".equals(preloadType)) {
            // Only the history_preload and lianbo_preload types are reported, and this happens
            // before any error check, so failed requests are reported too.
            reportAntiTheftLog(sdkVideoInfo, "upsGetVideoInfo", preloadType);
        }
        DebugLog.debug("UpsService", "checkResult");
        if (statsReporter != null) {
            statsReporter.onEndReqUps();
        }

        if (context == null) {
            PlaybackInfo error = new PlaybackInfo(sdkVideoInfo);
            // Position 101 marks the case where the executor returned no context at all.
            error.setPosition(101);
            notifyError(callBack, error);
            return;
        }

        if (!context.success) {
            PlaybackInfo error = new PlaybackInfo(sdkVideoInfo);
            // For an unsuccessful request the retry count is used as both position and index.
            error.setPosition(context.retryCount);
            error.setIndex(context.retryCount);
            error.setTitle(context.videoId);
            error.setMediaInfo(context);

            notifyError(callBack, error);
            return;
        }

        // streamInfo is checked again further down, where a null streamInfo is reported as an
        // error.
        if (streamInfo != null) {
            sdkVideoInfo.setExtraInfo(context.languageCode);
        }

        //记录防盗链KEY错误信息
        if(context.syncState != null && context.syncState.hasError){
            AntiTheftLogReporter.report(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR,
                    context.syncState);
        }

        // A server error with code -2004 is not treated as a failure here and falls through to the
        // stream check; on other codes the media info is still loaded with the returned info, and
        // its playback path is set to the error note.
        if (streamInfo != null && streamInfo.getError() != null
                && streamInfo.getError().code != -2004) {
            PlayError playError = streamInfo.getError();
            sdkVideoInfo.setPlaybackPath(playError.note);
            PlaybackInfo error = new PlaybackInfo(sdkVideoInfo);
            error.setPosition(context.retryCount);
            error.setIndex(playError.code);
            error.setUrl(playError.note);
            error.setMediaInfo(context);

            sdkVideoInfo.loadVideoInfo(this.context, streamInfo);

            DebugLog.debug("UpsService", "server err: " + playError.code);
            DebugLog.debug("UpsService", "note " + playError.note);

            notifyError(callBack, error);
            return;
        }

        // Reached with no server error or with code -2004; a missing info or stream is reported as
        // error 28001.
        if (streamInfo == null || streamInfo.getStream() == null) {
            PlaybackInfo error = new PlaybackInfo(sdkVideoInfo);
            error.setPosition(context.retryCount);
            error.setIndex(28001);
            error.setTitle("UPS返回信息节点异常导致解析不到播放地址");
            error.setMediaInfo(context);
            notifyError(callBack, error);
            return;
        }

        // On success the media info is loaded and onSuccess is called inside a main-thread task
        // posted with postAtFront; the statistics callback follows as a separate task posted with
        // execute.
        MainThreadExecutor mainExecutor = new MainThreadExecutor();
        mainExecutor.postAtFront(new Runnable() {

            @Override
            public void run() {
                // A null callback also skips loading, so the media info is left as it was.
                if (callBack != null) {
                    DebugLog.debug("UpsService", "ups to main thread");
                    sdkVideoInfo.loadVideoInfo(UpsService.this.context,
                            streamInfo);
                    callBack.onSuccess(sdkVideoInfo);
                }
            }

        });

        MainThreadExecutor statThread = new MainThreadExecutor();
        statThread.execute(new Runnable() {

            @Override
            public void run() {
                if(callBack != null) {
                    callBack.onStat(context);
                }
            }

        });

    }

    /**
     * Errors are always delivered from a main-thread task; with a null callback only the log line
     * runs.
     */
    private void notifyError(final VideoUrlCallback callBack,
                             final PlaybackInfo error) {
        MainThreadExecutor mainExecutor = new MainThreadExecutor();
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlayerLog.log("report ups err: " + error.getIndex());
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    protected String getUpsDomain() {
        // A non-empty remote domain overrides the configured UPS host; the ez.server setting
        // overrides both.
        String result = ConfigProxy.getInstance().getConfig2("player_network_ups","ups_domain", null);
        return UpsNetworkClient.withServer(TextUtils.isEmpty(result)?this.playerConfig.getUpsHost():result);
    }

    /**
     * Sends two reports: first a statistics event named by arg1, carrying the preload type and
     * anti-theft fields, then a VODSTART anti-theft log; nothing is sent for a null media info.
     */
    private void reportAntiTheftLog(MediaSourceInfo pInfo, String arg1,String preloadType) {
        DebugLog.debug("UpsService", "antiTheftChainLog--->arg1:"+arg1+",preloadType:"+preloadType);
        if (pInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("preloadType", preloadType);
            fillAntiTheftParams(map,pInfo.streamSync, pInfo.getVideoEncodeId());
            StatisticsManager.getInstance().report(null, "", arg1, DeviceIdUtil.deviceId, 0L, map);
            AntiTheftLogReporter.report(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, pInfo.streamSync);
        }
    }

    /**
     * Values are concatenated with an empty string, so a null field appears as the text "null".
     * error_msg is added only when hasError is set and the message is non-null. With null sync
     * state the map keeps only what the caller already put in.
     */
    private static void fillAntiTheftParams(Map<String, String> map,
                                            PlaybackConfig syncState, String pVideoId) {
        if (syncState == null)
            return;
        map.put("utdid", syncState.utdid + "");
        map.put("psid", syncState.psid + "");
        map.put("ups_client_netip", syncState.clientIp + "");
        map.put("ckey", syncState.ckey + "");
        map.put("vid", pVideoId + "");
        map.put("title", syncState.title + "");
        map.put("log_type", "3");
        map.put("ccode", syncState.ccode + "");
        map.put("uid", syncState.uid + "");
        map.put("vip", syncState.vip + "");
        if(syncState.hasError) {
            if (syncState.errorMsg != null) {
                map.put("error_msg", syncState.errorMsg);
            }
        }
        if(syncState.clientId != null)
            map.put("client_id", syncState.clientId+"");
        else
            map.put("client_id", "null");
    }
}
