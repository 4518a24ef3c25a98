/*
 * Turns a media source description into a UPS play request and starts it. getVideoUrl gathers
 * fields from the media info, the player configuration and the device into a PlayVideoInfo. It
 * pairs them with connection settings and extra query parameters and hands everything to a new
 * UpsService, whose result reaches the caller through VideoUrlCallback. The setters for extra
 * parameters, cache use and subtitles only affect requests started after they are called.
 */
package com.youku.playerservice.data.request;

import android.content.Context;
import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.log.ConfigProxy;
import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.PlayerData;
import com.youku.playerservice.data.request.service.UpsService;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.KeyEncryptor;
import com.youku.upsplayer.params.ConnectionParams;
import com.youku.upsplayer.params.PlayVideoInfo;
import com.youku.uplayer.LogTag;

import java.util.HashMap;
import java.util.Map;

public class VideoUrlFetcher {

    private static final String TAG = LogTag.TAG_PLAYER;

    private Context context;
    private PlayTimeTrack statistics;
    private UpsRequestParams playerConfig;
    private String cookie;
    /**
     * Used as both the connect and the read timeout, in milliseconds, in every ConnectionParams
     * built by buildUpsParams.
     */
    private int timeoutMs = 50000;
    private Map<String, String> extraParams;
    private String requestToken;

    private boolean subtitleEnabled = false;

    /**
     * The cookie comes from the "cookie" entry of the params' URL list and the request token from
     * the playlist id; both go into every ConnectionParams this instance builds.
     */
    public VideoUrlFetcher(Context context, UpsRequestParams params, PlayTimeTrack track) {
        this.context = context;
        this.cookie = (String) params.getUrlList().get("cookie");
        this.requestToken = params.getPlaylistId();
        this.statistics = track;
        this.playerConfig = params;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    private boolean cacheEnabled = true;

    /** Whether an answer may come from the cache; a delayed retry asks the server again. */
    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    /** The retry made some time after a first request; the same request as getVideoUrl. */
    public void getDelayedVideoUrl(MediaSourceInfo info, String preloadType, VideoUrlCallback callBack) {
        // The flag is copied into the media info because createPlayVideoInfo reads it from there
        // to decide whether to send a key type.
        info.setCacheEnabled(cacheEnabled);
        getVideoUrl(info, preloadType, callBack);
    }

    public void setSubtitleEnabled(boolean enabled) {
        this.subtitleEnabled = enabled;
    }

    public void getVideoUrl(MediaSourceInfo info, String preloadType, VideoUrlCallback callBack) {
        DebugLog.debug(TAG, "获取正片信息 getVideoUrl");
        // Play type 2 needs no UPS lookup: the info is handed straight back as a success, and no
        // request start is recorded in the statistics.
        if (info.getPlayType() == 2) {
            callBack.onSuccess(info);
            return;
        }

        if (statistics != null) {
            statistics.onStartReqUps();
        }

        PlayVideoInfo requestInfo = createPlayVideoInfo(info, preloadType);
        // Each request gets its own UpsService, built with the URL builder held by the media info.
        UpsService service = new UpsService(this.context, this.playerConfig, this.statistics,info.getRequestInfo());
        ConnectionParams entry = buildUpsParams();
        // The defaults are stored in the field, so later calls on this instance reuse the same map
        // unless setExtraParams replaces it.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>(2);
            extraParams.put("needad", "0");
            extraParams.put("needbf", "1");
        }
        service.requestVideoUrl(requestInfo, extraParams, entry, info, callBack, preloadType);
    }

    private ConnectionParams buildUpsParams() {
        ConnectionParams entry = new ConnectionParams();
        entry.connectTimeout = timeoutMs;
        entry.cookie = cookie;
        entry.token = requestToken;
        entry.readTimeout = timeoutMs;
        return entry;
    }

    /**
     * Copies request fields from the media info, player configuration and device; several optional
     * fields are set only when their source is non-empty, and otherwise keep PlayVideoInfo's own
     * value.
     */
    private PlayVideoInfo createPlayVideoInfo(MediaSourceInfo info, String preloadType) {
        PlayVideoInfo result = new PlayVideoInfo();
        result.playMode = info.getPlayMode();
        result.autoPlay = info.isAutoPlayEnabled();

        // With the cache disabled no key type is sent; toKeyTypeCode holds the mapping.
        if (info.isCacheEnabled()) {
            result.keyType = toKeyTypeCode(info.getQualityType());
        }

        if (!TextUtils.isEmpty(info.getSourceUrl())) {
            result.sourceUrl = info.getSourceUrl();
        }

        // An id that fails the check is not sent as videoId: videoId becomes empty and the
        // unchanged id goes in rawVideoId instead.
        if (DeviceUtil.isValidVideoId(info.getVideoEncodeId())) {
            result.videoId = info.getVideoEncodeId();
        } else {
            result.videoId = "";
            result.rawVideoId = info.getVideoEncodeId();
        }

        if (!TextUtils.isEmpty(info.getAudioLang())) {
            result.audioLang = info.getAudioLang();
        }

        if (!TextUtils.isEmpty(info.getExtraUrl())) {
            result.extraUrl = info.getExtraUrl();
        }

        result.preferredLang= info.getPreferredLang();

        result.deviceId = DeviceUtil.getDeviceId(context);

        // Client code precedence is the configured extra info first, then the media info's
        // fallback host, then the fixed default.
        if (!TextUtils.isEmpty(this.playerConfig.getExtraInfo())) {
            result.clientCode = this.playerConfig.getExtraInfo();
        } else if (!TextUtils.isEmpty(info.getFallbackHost())) {
            result.clientCode = info.getFallbackHost();
        } else {
            result.clientCode = "01010101";
        }

        // Stage number 0 means no stage field is sent.
        if (info.getStageNum() != 0) {
            result.stage = String.valueOf(info.getStageNum());
        }

        result.utdid = UTDevice.getUtdid(context);
        // Whole seconds, truncated by integer division: 12345678 ms becomes "12345".
        result.timestamp = String.valueOf(System.currentTimeMillis()/1000);
        result.enableFlag = "1";
        result.supportFlag = "1";
        if (subtitleEnabled) {
            result.mediaTypes = "standard,audio,subtitle";
        } else {
            result.mediaTypes = "standard,audio";
        }

        // When the media info has prefetch enabled, H.265 is never requested; otherwise the
        // configured preference decides.
        boolean isNotRequest265 = info.isPrefetchEnabled();
        DebugLog.debug(TAG, "createPlayVideoInfo --> isNotRequest265 :" + isNotRequest265);
        if (isNotRequest265) {
            result.h265 = "0";
        } else {
            result.h265 = this.playerConfig.isH265Preferred() ? "1" : "0";
        }

        // Network types 2 to 4 share one code, type 1 has its own, and every other value gets the
        // catch-all code.
        switch (DeviceUtil.getNetworkType(context)) {
            case 1: {
                result.networkType = "1000";
                break;
            }

            case 2:
            case 3:
            case 4: {
                result.networkType = "4000";
                break;
            }
            default: {
                result.networkType= "9999";
                break;
            }
        }

        result.preload = "0";
        // Any preload type other than normal_load, compared case-insensitively, marks the request
        // as a preload; a null type also gives "1" because equalsIgnoreCase returns false for
        // null.
        if (!"normal_load".equalsIgnoreCase(preloadType)) {
            result.preload = "1";
        }
        result.brand = android.os.Build.BRAND;
        result.format = this.playerConfig.getFormat();
        result.language = this.playerConfig.getLanguage();
        result.cdn = this.playerConfig.getCdn();

        result.yktk = (String) this.playerConfig.getUrlList().get("yktk");
        result.stoken = (String) this.playerConfig.getUrlList().get("stoken");
        result.ptoken = (String) this.playerConfig.getUrlList().get("ptoken");

        //播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端
        try {
            // If a step before the two assignments throws, the exception is discarded and the
            // request goes ahead without encryptRClient and keyIndex.
            DebugLog.debug(KeyEncryptor.TAG, "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            String keyIndex = KeyEncryptor.getKeyIndex(context);
            String staticSafeEncrypt = KeyEncryptor.encryptWithNewKey(context, keyIndex, "");
            // The encrypted value is passed through encodeParam before it is sent, while keyIndex
            // goes out as returned.
            result.encryptRClient = DeviceUtil.encodeParam(staticSafeEncrypt);
            result.keyIndex = keyIndex;
            DebugLog.debug(KeyEncryptor.TAG, "staticSafeEncrypt:" + staticSafeEncrypt);
            DebugLog.debug(KeyEncryptor.TAG, "encryptR_client:" + result.encryptRClient);
            DebugLog.debug(KeyEncryptor.TAG, "key_index:" + keyIndex);
        } catch (Exception e) {
        }

        result.maxBitrate = String.valueOf(info.getBitrateCeiling());
        //播放控制杜比UPS传参key
        String IsOpenDolby = ConfigProxy.getInstance().getConfig2("network_retry_config", "dolby_switch", "0");
        if("1".equals(IsOpenDolby)) {
            result.dolby = PlayerData.getDolbyFlag();
        }
        return result;
    }

    /**
     * Maps quality type to key type code: 5 gives "1", 2 gives "2", 1 gives "3", 0 gives "4" and 4
     * gives "5"; any other value, such as 3, gives an empty string.
     */
    private String toKeyTypeCode(int audioType) {
        if (audioType == 5) {
            return "1";
        } else if (audioType == 2) {
            return "2";
        } else if (audioType == 1) {
            return "3";
        } else if (audioType == 0) {
            return "4";
        } else if (audioType == 4) {
            return "5";
        } else {
            return "";
        }
    }

}
