/*
 * Holds the settings for one playback-info request, filled through setters that each return this
 * so calls can be chained. Getters return the stored fields directly, except isH265Preferred,
 * which weighs a global switch, the codec string and a boolean, and isWaterMarkEnabled, which
 * reads the extras Bundle.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.log.PlayerEgg;
import com.youku.playerservice.util.holder.ValueHolder;

import java.util.HashMap;
import java.util.Map;

public class UpsRequestParams {
    private String videoId;
    private String playlistId;
    private String language;
    private String format;
    /**
     * Numeric settings such as definition, timeout and maxRetries start at 0 until assigned.
     */
    private int definition;
    private String cdn;
    private String codec;
    private String upsHost = "https://media-api.example";
    private String referer;
    private String userAgent;
    private ValueHolder<String> urlList;
    private boolean offline;
    private int timeout;
    /**
     * extras and params start empty rather than null, so isWaterMarkEnabled works before anything
     * is stored.
     */
    private Bundle extras = new Bundle();
    private Map<String, Object> params = new HashMap<>();
    private boolean preferH265;
    private String extraInfo;
    private int maxRetries;
    private int[] dimensions = new int[4];

    public UpsRequestParams setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public UpsRequestParams setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public int getDefinition() {
        return definition;
    }

    public String getFormat() {
        return format;
    }

    public UpsRequestParams setFormat(String format) {
        this.format = format;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public UpsRequestParams setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getCdn() {
        return cdn;
    }

    public UpsRequestParams setCdn(String cdn) {
        this.cdn = cdn;
        return this;
    }

    public String getUpsHost() {
        return upsHost;
    }

    public String getReferer() {
        return referer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public UpsRequestParams setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * An active global switch forces true. Otherwise an empty or "0" codec falls back to
     * preferH265, and any other codec gives true only for exactly "H265", so "h265" gives false.
     */
    public boolean isH265Preferred() {
        if (PlayerEgg.getInstance().useH265()) {
            return true;
        }

        // isEmpty is tested first, so a null codec reaches the preferH265 branch instead of
        // reaching equals.
        if (TextUtils.isEmpty(codec) || codec.equals("0")) {
            return preferH265;
        }
        return codec.equals("H265");
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isOffline() {
        return offline;
    }

    public ValueHolder<String> getUrlList() {
        return urlList;
    }

    public UpsRequestParams setUrlList(ValueHolder<String> urlList) {
        this.urlList = urlList;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getTimeout() {
        return timeout;
    }

    /** Whether the watermark shows; off when the extras say "waterMark" false. */
    public boolean isWaterMarkEnabled() {
        return extras.getBoolean("waterMark", true);
    }
}
