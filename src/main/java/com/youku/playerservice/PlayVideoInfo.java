package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.data.Segment;
import com.youku.playerservice.data.request.UpsUrlBuilder;
import com.youku.playerservice.statistics.PlayStatistics;

import java.util.List;
import java.util.Map;

public class PlayVideoInfo {

    public static String defaultSource = "inline";

    public String videoId;
    //播放vid
    public String vid;
    //加密vid
    public String encodeId;
    //播放语言标识
    public String language;
    //播放地址
    public String playUrl;
    //视频品质
    public int quality;
    //流格式
    public String format;
    public String streamType = null;
    //播放起始时间
    public long startTime;
    @Deprecated
    public int mode = 0;
    @Deprecated
    public long startOffset = 0;
    @Deprecated
    public String subtitle;
    public boolean hdEnabled;
    @Deprecated
    public boolean preloadEnabled = true;
    //DRM加密
    public boolean drmEnabled;
    //是否播放缓存
    public boolean cached;
    //是否是直播
    public boolean live;
    public boolean resumable;
    public boolean forceNetwork;
    //是否离线播放
    public boolean offline;
    private boolean enabled = true;
    public int priority;

    //重试次数
    public int retryCount = 0;

    //超时时间
    public int timeout = -1;
    public boolean autoPlay;

    /**
     * Default flag bits; their meaning is set by whoever reads them.
     */
    public int flags = 7;

    /**
     * Default retry ceiling that retryCount is compared against.
     */
    public int maxRetries = 3;
    //区域
    private String region;
    private String showId;
    private int sourceType;
    private String extraInfo;
    private boolean h265;
    //请求头信息
    public Map<String, String> headers;
    // bundle info
    private Bundle extras = new Bundle();

    //分段信息
    public List<Segment> segments;

    public PlayStatistics stats;

    private UpsUrlBuilder urlBuilder;
    private String fallbackHost;

    @Deprecated
    public PlayVideoInfo() {
        // Both constructors create a fresh statistics object, so stats is set from the start.
        stats = new PlayStatistics();
    }

    public PlayVideoInfo(String videoId) {
        this.videoId = videoId;
        stats = new PlayStatistics();
    }


    public String getShowId() {
        return this.showId;
    }

    public UpsUrlBuilder getUrlBuilder() {
        return this.urlBuilder;
    }

    public int getQuality() {
        return this.quality;
    }

    public String getVid() {
        return this.vid;
    }

    public String getLanguage() {
        return this.language;
    }

    public PlayVideoInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    public PlayVideoInfo setEncodeId(String encodeId) {
        this.encodeId = encodeId;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayVideoInfo setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getRegion() {
        return this.region;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public PlayVideoInfo setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public int getPriority() {
        return this.priority;
    }

    public PlayVideoInfo setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public String getFormat() {
        return this.format;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public PlayVideoInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PlayVideoInfo setForceNetwork(boolean forceNetwork) {
        this.forceNetwork = forceNetwork;
        return this;
    }

    public PlayVideoInfo setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PlayVideoInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PlayVideoInfo setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public PlayVideoInfo setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public boolean isHdEnabled() {
        return this.hdEnabled;
    }

    public PlayVideoInfo setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
        return this;
    }

    public boolean isDrmEnabled() {
        return this.drmEnabled;
    }

    public boolean isCached() {
        return this.cached;
    }

    public boolean isH265() {
        return h265;
    }

    public Bundle getExtras() {
        return extras;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFallbackHost() {
        return fallbackHost;
    }
}
