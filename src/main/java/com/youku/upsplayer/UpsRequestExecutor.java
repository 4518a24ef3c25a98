/*
 * The caller first sets the domain, referer, user agent, retry count and an optional anti-theft
 * request, then calls execute, which starts a worker thread. On that thread, request builds the
 * url once, tries the GET up to retries+1 times, and records timing in a PlayContext and error or
 * answer fields in a PlaybackConfig. It then calls the callback on the same thread. The worker
 * thread reads the setter fields, so set them before calling execute; the keyword form of execute
 * also writes userAgent, and that value stays for later requests.
 */
package com.youku.upsplayer;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youku.antitheftchain.interfaces.AntiTheftChainRequest;
import com.youku.playerservice.data.request.service.UpsNetworkClient;
import com.youku.upsplayer.handler.UpsHttpConfig;
import com.youku.upsplayer.keyword.KeywordEntry;
import com.youku.upsplayer.keyword.KeywordTable;
import com.youku.upsplayer.module.ElapsedTimer;
import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.params.ConnectionParams;
import com.youku.upsplayer.params.PlayVideoInfo;
import com.youku.upsplayer.request.PlayContext;

import java.util.Map;

/**
 * Runs one video-info (UPS) request off the calling thread: GET &lt;domain&gt;/ups/get.json with the
 * request fields, retried up to the set number of times, and hands the parsed answer (the JSON
 * object under "data", or the whole body) to the callback together with how the request went.
 */
public class UpsRequestExecutor {

    private static final String TAG = "UpsRequestExecutor";

    private final Context context;
    private final UpsNetworkClient client;
    private String domain;
    private String referer;
    private String userAgent;
    /**
     * Extra tries after the first; zero or a negative value still gives exactly one try.
     */
    private int retries;
    /**
     * When set, its utdid goes into the sync state in place of the request's utdid.
     */
    private AntiTheftChainRequest antiTheftRequest;

    public UpsRequestExecutor(Context context, UpsNetworkClient client) {
        this.context = context;
        this.client = client;
    }

    public UpsRequestExecutor(Context context, UpsHttpConfig config) {
        // A null config passes null timeouts to the network client.
        this(context, new UpsNetworkClient(context, config != null ? config.retryTimeouts : null, null));
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setAntiTheftRequest(AntiTheftChainRequest request) {
        this.antiTheftRequest = request;
    }

    public void execute(final PlayVideoInfo info, final Map<String, String> extraParams,
                        final ConnectionParams params, final UpsCallback callback) {
        // Each call starts a new thread named ups-request, and the callback runs on that thread,
        // not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(info, extraParams, params, callback);
            }
        }, "ups-request").start();
    }

    /**
     * The downloader's form: the request fields come from the keyword table, the connection
     * settings from the entry.
     */
    public void execute(KeywordTable table, Map<String, String> extraParams, KeywordEntry entry, UpsCallback callback) {
        PlayVideoInfo info = new PlayVideoInfo();
        // the downloader puts the vid in the ccookie slot (DownLoadInfoGettor -> UpsRequestHelper.request)
        info.videoId = table.ccookie;
        info.clientCode = table.clientCode;
        info.utdid = table.encodedUtdid;
        info.timestamp = table.timestamp;
        info.networkType = table.networkType;
        info.format = table.videoFormat;
        info.deviceId = table.encodedDeviceHash;
        info.brand = table.deviceModel;
        ConnectionParams params = new ConnectionParams();
        // The cookie is the same ccookie value that was placed in videoId.
        params.cookie = table.ccookie;
        if (entry != null) {
            // Timeouts are copied only when an entry is given; without one they stay 0.
            params.connectTimeout = entry.connectTimeout;
            params.readTimeout = entry.readTimeout;
            if (entry.userAgent != null) {
                userAgent = entry.userAgent;
            }
        }
        // The table's user agent, when set, overrides the entry's. Either one replaces the shared
        // field and is used by later requests too.
        if (table.userAgent != null) {
            userAgent = table.userAgent;
        }
        execute(info, extraParams, params, callback);
    }

    private void request(PlayVideoInfo info, Map<String, String> extraParams, ConnectionParams params, UpsCallback callback) {
        // Start point for loadingTime and finishedTime, taken from the elapsed-since-boot clock so
        // that wall-clock changes don't skew the durations.
        long start = SystemClock.elapsedRealtime();
        PlayContext playContext = new PlayContext();
        // Falls back to rawVideoId when videoId is null or empty.
        playContext.videoId = !TextUtils.isEmpty(info.videoId) ? info.videoId : info.rawVideoId;
        playContext.languageCode = info.audioLang;
        playContext.timer = new ElapsedTimer();
        PlaybackConfig state = new PlaybackConfig();
        state.utdid = antiTheftRequest != null ? antiTheftRequest.getUtdid() : info.utdid;
        state.ccode = info.clientCode;
        playContext.syncState = state;

        VideoInfo videoInfo = null;
        // The url is built once and reused by every try; a null or empty domain is passed as
        // empty.
        String url = client.buildUrl(TextUtils.isEmpty(domain) ? "" : domain, info, extraParams);
        // E.g. retries 2 gives 3 tries, and retries -5 gives 1.
        int attempts = Math.max(1, retries + 1);
        // The loop stops at the first try that parses into an answer.
        for (int attempt = 0; attempt < attempts && videoInfo == null; attempt++) {
            // After the loop this holds the 0-based index of the last try made.
            playContext.retryCount = attempt;
            try {
                String body = client.get(url, referer, userAgent, params, attempt);
                // Set as soon as a body arrives, before parsing, so it ends as the time to the
                // last body received even if that body failed to parse.
                playContext.timer.loadingTime = SystemClock.elapsedRealtime() - start;
                // A body that is not a JSON object makes parse throw, which counts as a failed
                // try.
                videoInfo = parse(body);
            } catch (Exception e) {
                Log.w(TAG, "try " + attempt + " of " + url + " failed: " + e);
                // Each failure overwrites errorMsg, so after all tries fail it holds the message
                // of the last one.
                state.hasError = true;
                state.errorMsg = e.getMessage();
            }
        }
        playContext.success = videoInfo != null;
        if (videoInfo != null) {
            // A success clears the error left behind by earlier failed tries.
            state.hasError = false;
            state.errorMsg = null;
            // A node missing from the answer leaves the matching state field unset.
            if (videoInfo.getUps() != null) {
                state.psid = videoInfo.getUps().psid;
            }
            if (videoInfo.getVideo() != null) {
                state.title = videoInfo.getVideo().title;
            }
            if (videoInfo.getUser() != null) {
                state.vip = videoInfo.getUser().vip;
            }
        }
        // Covers all tries and the parsing, up to just before the callback.
        playContext.timer.finishedTime = SystemClock.elapsedRealtime() - start;
        // Called once per execute, with a null videoInfo when every try failed.
        callback.onResult(videoInfo, playContext);
    }

    /**
     * Unwraps a top-level "data" object when one is present, otherwise maps the whole object; e.g.
     * {"data":{"video":{}}} and {"video":{}} give the same VideoInfo. A "data" that is not an
     * object is left in place and the whole body is mapped.
     */
    static VideoInfo parse(String body) {
        JsonElement root = new JsonParser().parse(body);
        JsonObject object = root.getAsJsonObject();
        if (object.has("data") && object.get("data").isJsonObject()) {
            object = object.getAsJsonObject("data");
        }
        return new Gson().fromJson(object, VideoInfo.class);
    }
}
