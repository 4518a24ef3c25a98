/*
 * Builds the request URLs for video playback, ads and play confirmation. buildPlayerUrl signs the
 * video id with a timestamp and the client secret, fills an UpsRequest from device data through
 * createPlayRequest, and asks AntiTheftChain for a ckey that it adds to the query. buildAdUrl
 * starts with a path signed by buildSignedUrl and appends device details plus statisticsParams,
 * which it builds on first use and then caches in a static field. Signing timestamps are seconds
 * since the epoch, shifted by the static playTimeOffset or adTimeOffset, which callers may set.
 */
package com.youku.cloud.base;

import android.os.Build;
import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChain;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainRequest;
import com.youku.cloud.player.YoukuProfile;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.AppSettings;
import com.youku.cloud.utils.DebugLog;
import com.youku.cloud.utils.DeviceInfo;
import com.youku.cloud.utils.StringEncoder;
import com.youku.cloud.utils.http.HttpParams;
import com.youku.upsplayer.keyword.UpsRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoUrlBuilder {
    private static final String logTag = "void";
    /**
     * SDK版本号
     */
    public static String sdkVersion = "6.2.0.1";
    /**
     * 获取播放用的url
     *
     * @param vid:视频id
     * @param password：密码
     * @return
     */
    public static String buildPlayerUrl(String vid, String password) {
        // 从YoukuProfile读取clientSecret
        String clientSecret = YoukuProfile.clientSecret;
        DebugLog.d(logTag, "client_secret set: " + !TextUtils.isEmpty(clientSecret));

        // Seconds plus playTimeOffset: 12,345,678 ms with an offset of 2 gives 12347.
        long currentTime = System.currentTimeMillis() / 1000 + playTimeOffset;
        // Format is "1_<ts>_<md5>", where the md5 input is "vid_ts_secret". For vid "abc" and ts
        // 12347 it hashes "abc_12347_" followed by the secret.
        String embsig = "1_" + currentTime + "_" + StringEncoder.md5(vid + "_"
                + currentTime + "_" + clientSecret);
        DebugLog.d(logTag, "embsig: " + embsig);


        // The play request supplies the ccode, client IP and client timestamp. They are copied
        // both into the ckey request and into the query, so the two carry the same values. Its
        // clientTs has no playTimeOffset, unlike embsig.
        UpsRequest request = createPlayRequest(vid, password);

        // ACK : Anti-theft Chain Key
        AntiTheftChainRequest ackRequest = new AntiTheftChainRequest();
        ackRequest.setServerEnv(0);
        ackRequest.setVid(request.vid);
        ackRequest.setCcode(request.ccode);
        ackRequest.setClientIp(request.clientIp);
        ackRequest.setClientTs(request.clientTs);
        ackRequest.setContext(AppContext.getContext());
        ackRequest.setUtdid(UTDevice.getUtdid(AppContext.getContext()));
        ackRequest.setClientType(AntiTheftChainClientType.External);
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        params.put("ccode", request.ccode);
        params.put("client_ip", request.clientIp);
        params.put("client_ts", request.clientTs);
        params.put("utid", request.utid);
        params.put("client_id", YoukuProfile.clientId);
        params.put("type", "android");
        params.put("version", 20190812);
        params.put("video_id", vid);
        params.put("embsig", embsig);

        // If getCkey throws, the stack trace is printed and the URL is still returned, without a
        // ckey parameter.
        try {
            String encString = AntiTheftChain.getInstance().getCkey(ackRequest);
            params.put("ckey", encString);
        } catch (AntiTheftChainException e) {
            e.printStackTrace();
        }
        return "https://api.youku.com/players/custom.json?"
                + params.toQueryString();
    }

    /**
     * In this class adTimeOffset shifts only buildSignedUrl's timestamp, and playTimeOffset only
     * the embsig timestamp.
     */
    public static long adTimeOffset;
    public static long playTimeOffset;
    /**
     * 获取广告的url
     *
     * @param atm
     * @param ver
     * @param definitionIndex
     * @param isFullScreen
     * @return
     */
    public static String buildAdUrl(String atm, String ver, int definitionIndex,
                                    boolean isFullScreen, int adType) {
        // Built once and cached. Device values such as the network name stay as they were at the
        // first call until statisticsParams is emptied again.
        if (TextUtils.isEmpty(statisticsParams))
            initStatisticsParams();

        // type
        // 仅当adType=7时根据清晰度获取不同格式的广告
        // definitionIndex=0 --->取hd2广告
        // definitionIndex=1 --->取mp4广告
        // 其他 --->取flv广告

        String type = null;
        // The dq parameter exists only for adType 7. For example, adType 7 with definitionIndex 2
        // gives "flv", while any other adType leaves type null and omits dq.
        if (adType == 7) {
            switch (definitionIndex) {
                case 0:
                    type = "hd2";
                    break;
                case 1:
                    type = "mp4";
                    break;
                default:
                    type = "flv";
                    break;
            }
        }

        String rst = "flv";
        // For adType 10 the query carries an empty "&rst=" value instead of "flv".
        if (adType == 10) {
            rst = "";
        }

        StringBuilder urlBuffer = new StringBuilder();
        // The signed path already opens the query with "?", so every later parameter starts with
        // "&". Brand, model and OS release are URL-encoded; the other values are appended as they
        // are.
        urlBuffer.append("https://ad.api.3g.youku.com").append(buildSignedUrl("GET", "/adv"))
                .append("&vid=").append(ver)
                .append("&site=1").append("&position=").append(adType)
                .append("&is_fullscreen=").append(isFullScreen ? 1 : 0)
                .append("&player_type=").append("mdevice").append("&sessionid=").append(AppSettings.sessionId)
                .append("&device_type=").append(DeviceInfo.getDeviceType()).append("&device_brand=").append(urlEncode(Build.BRAND))
                .append("&net=").append(DeviceInfo.getNetworkType()).append("&mdl=").append(urlEncode(Build.MODEL))
                .append("&dvw=").append(DeviceInfo.getScreenWidth()).append("&dvh=").append(DeviceInfo.getScreenHeight())
                .append("&dprm=").append(DeviceInfo.getScreenDensity())
                .append("&osv=").append(urlEncode(Build.VERSION.RELEASE))
                .append("&aid=").append(DeviceInfo.getAndroidId()).append("&aw=a")
                .append("&rst=").append(rst)
                .append("&noqt=").append(0)
                .append(type == null ? "" : "&dq=" + type).append("&version=").append("1.0")
                .append("&vc=").append("" + 0)
                .append("&").append(statisticsParams)
                .append("&atm=" + atm).append("&partnerid=").append(YoukuProfile.clientId);
        return urlBuffer.toString();
    }

    public static String statisticsParams;
    /**
     * Appends pid, mac, imei, ver and network in that order. guid and operator are added only when
     * they are non-empty. The result is stored in the public statisticsParams field.
     */
    private static void initStatisticsParams() {
        StringBuilder params = new StringBuilder();
        params.append("pid=");
        params.append("YOUR_PID");

        if (!TextUtils.isEmpty(DeviceInfo.getGuid())) {
            params.append("&guid=");
            params.append(DeviceInfo.getGuid());
        }
        params.append("&mac=");
        params.append(DeviceInfo.getMacAddress());
        params.append("&imei=");
        params.append(DeviceInfo.getImei());
        params.append("&ver=");
        params.append(sdkVersion);

        if (!TextUtils.isEmpty(DeviceInfo.getOperator())) {
            params.append("&operator=");
            params.append(DeviceInfo.getOperator());
        }

        params.append("&network=");
        params.append(DeviceInfo.getNetworkName());

        statisticsParams = params.toString();
        DebugLog.d("PlayFlow", "URL请求的statistic #getStatisticsParameter-->"
                + statisticsParams);
    }

    /**
     * 构造请求的url
     *
     * @param method
     * @param path
     * @return
     */
    public static  String buildSignedUrl(String method, String path) {
        String url = "";
        String saltAddon = ":YOUR_SIGN_SECRET";
        // Uses adTimeOffset, not playTimeOffset, so ad and play clocks can be corrected
        // separately.
        String url_t = String.valueOf(System.currentTimeMillis() / 1000 + adTimeOffset);
        // For GET, /adv and ts 12347, this hashes "GET:/adv:12347" followed by saltAddon. It
        // returns "/adv?_t_=12347&e=md5&_s_=<md5>".
        String raw = method + ":" + path + ":" + url_t + saltAddon;

        // Logs the signed string without the salt.
        DebugLog.d("PlayFlow", "numRaw:" + method + ":" + path + ":" + url_t);

        String md5 = StringEncoder.md5(raw);
        url = path + "?_t_=" + url_t + "&e=md5&_s_=" + md5;
        return url;
    }

    /**
     * 获取确认播放用的URL
     *
     * @param token
     * @return
     */
    public static  String buildConsumeUrl(String token) {
        DebugLog.d(logTag, "token: " + token);
        // The token is appended as given, with no URL encoding.
        return "https://api.youku.com/players/consume.json?token=" + token;
    }

    /**
     * URLEncode字符串
     * @param str 待Encode的文本
     * @return 如果文本为空，则返回空字符串；Encode失败时返回原文本
     */
    private static String urlEncode(String str) {
        // Null or empty input yields an empty string.
        String encoded = "";
        if (str != null && !"".equals(str)) {
            // Set before the try so that a failed encode returns the input unchanged.
            encoded = str;
            try {
                encoded = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * Fills the fields that buildPlayerUrl copies into the ckey request and the query. The
     * remaining fields stay on the returned object.
     */
    private static UpsRequest createPlayRequest(String vid,
                                                String pw) {
        UpsRequest request = new UpsRequest();
        request.vid = vid;
        request.clientIp = DeviceInfo.getIpAddress();
        request.ccode = ClientCodeHelper.buildPrimaryCode(YoukuProfile.clientId);
        request.utid = StringEncoder.encode(UTDevice.getUtdid(AppContext.getContext()));

        // Password stays unset when empty. Otherwise inner spaces are removed, then trim strips
        // other leading or trailing control characters, so " a b\t" becomes "ab".
        if (!TextUtils.isEmpty(pw)) {
            request.password = pw.replace(" ", "");
            request.password = request.password.trim();
        }

        // Plain seconds since the epoch, with no offset applied.
        request.clientTs = String.valueOf(System.currentTimeMillis() / 1000);
        request.dataType = "1";
        request.format = "1";
        request.clientId = YoukuProfile.clientId;
        request.mode = "standard";

        request.mac = DeviceInfo.getMacAddress();
        request.network = "" + DeviceInfo.getNetworkType();
        request.deviceName = StringEncoder.encode(DeviceInfo.getDeviceName());
        request.osVersion = DeviceInfo.getOsVersion();
        request.appVersion = DeviceInfo.getAppVersion();

        return request;
    }
}
