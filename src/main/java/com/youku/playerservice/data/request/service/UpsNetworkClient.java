/*
 * Puts together the video-info request URL and performs the HTTP GET for it. buildUrl gathers the
 * request fields in a fixed order and adds extra params. It then lets a UpsUrlBuilder that has a
 * host remake the URL, and finally applies the ez.server override. get opens one connection per
 * try, and the caller passes the try number. Its timeout is taken from the retry table when one is
 * given, and a non-2xx status ends in an IOException.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.playerservice.data.request.UpsUrlBuilder;
import com.youku.upsplayer.params.ConnectionParams;
import com.youku.upsplayer.params.PlayVideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP side of the video-info (UPS) request: builds the get.json url from the domain and the
 * request fields, and fetches it. The per-try timeouts come from the remote "ups_retry" setting
 * (ms; the last one serves any further try), else from the connection params. When the system
 * property ez.server is set (e.g. http://127.0.0.1:8765), every url's scheme, host and port are
 * taken from it.
 */
public class UpsNetworkClient {

    /**
     * JVM system property read on every withServer call, so setting or clearing it takes effect on
     * the next URL built.
     */
    public static final String SERVER_PROPERTY = "ez.server";

    private final Context context;
    /**
     * Connect timeouts in ms, indexed by try number. When non-empty, they override the connect
     * timeout from ConnectionParams entirely.
     */
    private final int[] retryTimeouts;
    private final UpsUrlBuilder urlBuilder;

    public UpsNetworkClient(Context context, int[] retryTimeouts, UpsUrlBuilder urlBuilder) {
        this.context = context;
        this.retryTimeouts = retryTimeouts;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Replaces scheme, host and port of url with those of the ez.server property when it is set.
     */
    public static String withServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri target = Uri.parse(server);
        Uri source = Uri.parse(url.contains("://") ? url : "http://" + url);
        // Only the scheme and encoded authority (host, port and any user info) change; path, query
        // and fragment are kept as they were.
        return source.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }

    public String buildUrl(String domain, PlayVideoInfo info, Map<String, String> extraParams) {
        // A LinkedHashMap keeps the query in the order the fields are put. When an extra param
        // reuses a key, it replaces that value in its original position.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("vid", info.videoId);
        query.put("raw_vid", info.rawVideoId);
        query.put("play_mode", String.valueOf(info.playMode));
        query.put("autoplay", info.autoPlay ? "1" : "0");
        query.put("key_type", info.keyType);
        query.put("source_url", info.sourceUrl);
        query.put("audiolang", info.audioLang);
        query.put("extra_url", info.extraUrl);
        query.put("preferred_lang", info.preferredLang);
        query.put("device_id", info.deviceId);
        query.put("ccode", info.clientCode);
        query.put("show_videoseq", info.stage);
        query.put("utid", info.utdid);
        query.put("client_ts", info.timestamp);
        query.put("enable_flag", info.enableFlag);
        query.put("support_flag", info.supportFlag);
        query.put("media_type", info.mediaTypes);
        query.put("h265", info.h265);
        query.put("network", info.networkType);
        query.put("preload", info.preload);
        query.put("brand", info.brand);
        query.put("format", info.format);
        query.put("lang", info.language);
        query.put("cdn", info.cdn);
        query.put("yktk", info.yktk);
        query.put("stoken", info.stoken);
        query.put("ptoken", info.ptoken);
        query.put("encryptR_client", info.encryptRClient);
        query.put("key_index", info.keyIndex);
        query.put("max_bitrate", info.maxBitrate);
        query.put("dolby", info.dolby);
        // An extra param mapped to null overwrites the field with null, and the loop below then
        // drops that field from the URL.
        if (extraParams != null) {
            query.putAll(extraParams);
        }
        Uri.Builder builder = Uri.parse(domain.contains("://") ? domain : "http://" + domain).buildUpon()
                .appendEncodedPath("ups/get.json");
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // Null fields are left out, never sent as "null". appendQueryParameter encodes each
            // value, so values must arrive unencoded or they are encoded twice.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String url = builder.build().toString();
        // A builder with its own host (mode 0) makes the url itself; without one the url above stands.
        if (urlBuilder != null && urlBuilder.getHost() != null) {
            url = urlBuilder.buildUpsUrl(url, info.videoId);
        }
        // The override comes last, so it also applies to a URL that the builder made.
        return withServer(url);
    }

    /**
     * GETs url as try number attempt (0 = first) and returns the body; a status other than 2xx
     * throws.
     */
    public String get(String url, String referer, String userAgent, ConnectionParams params, int attempt) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The default is 30000 ms unless the params give a positive connect timeout.
        int timeout = params != null && params.connectTimeout > 0 ? params.connectTimeout : 30000;
        if (retryTimeouts != null && retryTimeouts.length > 0) {
            // The index is capped at the last entry: with {3000, 5000}, try 0 gets 3000, try 1
            // gets 5000, and try 4 still gets 5000. attempt must not be negative.
            timeout = retryTimeouts[Math.min(attempt, retryTimeouts.length - 1)];
        }
        connection.setConnectTimeout(timeout);
        // The read timeout is never shorter than the connect timeout: a connect timeout of 3000
        // with a readTimeout of 10000 gives 10000, and with no readTimeout it gives 3000.
        connection.setReadTimeout(params != null && params.readTimeout > 0 ? Math.max(timeout, params.readTimeout) : timeout);
        if (!TextUtils.isEmpty(referer)) {
            connection.setRequestProperty("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (params != null && !TextUtils.isEmpty(params.cookie)) {
            connection.setRequestProperty("Cookie", params.cookie);
        }
        try {
            // The request is sent here. A non-2xx status throws before any body is read, and the
            // message carries the code and the URL.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is collected as raw bytes and decoded as UTF-8 only at the end, so
            // multibyte characters split across 4096-byte reads stay intact.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so each try releases its connection.
            connection.disconnect();
        }
    }
}
