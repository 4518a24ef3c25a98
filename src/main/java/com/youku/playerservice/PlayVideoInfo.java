/*
 * Holds every parameter of one play request as a mutable set of public fields, getters and
 * chaining setters that the controller, loaders and trackers read directly. Several getters derive
 * a value with a fallback: the encode ids and the request key fall back to videoId or showId, and
 * the request info falls back to the url builder. Both constructors create a new PlayStatistics,
 * so stats is not null after construction unless it is reassigned.
 */
package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.data.Segment;
import com.youku.playerservice.data.request.UpsUrlBuilder;
import com.youku.playerservice.statistics.PlayStatistics;

import java.util.List;
import java.util.Map;

public class PlayVideoInfo {

    /**
     * Static and mutable, so a change applies to every instance in the process.
     */
    public static String defaultSource = "inline";

    /**
     * Kept apart from vid below; getVideoEncodeId and getRequestKey fall back to this value.
     */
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
    /**
     * Kept as text; getStreamType turns it into a number.
     */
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
    /**
     * Private with a default of true, and changed only through setEnabled.
     */
    private boolean enabled = true;
    public int priority;

    //重试次数
    public int retryCount = 0;

    //超时时间
    public int timeout = -1;
    public boolean autoPlay;

    public int flags = 7;

    /**
     * Defaults to 3; it is read through getMaxRetries and changed through setMaxRetries or the
     * field itself.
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

    /**
     * Leaves videoId null; set it later with setVideoId or through the field.
     */
    @Deprecated
    public PlayVideoInfo() {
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

    /**
     * Setters return this so that calls can be chained, e.g. new
     * PlayVideoInfo(id).setLanguage(lang).setQuality(q).
     */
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

    /**
     * No bounds check is made: zero or negative values are stored as given.
     */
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

    // Request details read by the controller, the info loader, the trackers and the plugins.
    public String title;
    public String videoEncodeId;
    public String showEncodeId;
    public int type;
    public int videoType;
    public boolean panorama;
    public boolean cacheOnly;
    public boolean skipAd;
    public boolean isReplayOrReserve;
    public boolean customParams;
    public boolean noExtraParams;
    public boolean useMp4;
    public boolean delayedRetry;
    public boolean gotVideoInfo;
    public boolean canceled;
    public String extraUrl;
    public String audioLang;
    public String preferredLang;
    public String localUrl;
    public String drmKeyUrl;
    public String pathKey;
    public String requestKey;
    public int stage;
    public int playPoint;
    public int segmentPoint;
    public int bitrateCeiling;
    public long totalDuration;
    public boolean mpdEnabled;
    public boolean prefetchEnabled;
    public boolean dlna;
    public Map<String, String> extraParams;
    private PlayVideoInfo preloadInfo;
    private UpsUrlBuilder requestInfo;
    /**
     * playExtras and jsonConfig are final Bundles created with the object, and callers fill them
     * through the returned reference.
     */
    private final Bundle playExtras = new Bundle();
    private final Bundle jsonConfig = new Bundle();

    public String getTitle() { return title; }
    public PlayVideoInfo setTitle(String title) { this.title = title; return this; }
    /**
     * Falls back to videoId when no encode id was set; if both are null the result is null.
     */
    public String getVideoEncodeId() { return videoEncodeId != null ? videoEncodeId : videoId; }
    /**
     * Falls back to the private showId, which getShowId also returns.
     */
    public String getShowEncodeId() { return showEncodeId != null ? showEncodeId : showId; }
    public int getType() { return type; }
    /**
     * setType is overloaded: this int form sets type, and the String form below sets
     * projectionType. The type of the argument picks the form.
     */
    public PlayVideoInfo setType(int type) { this.type = type; return this; }
    /** Kind of a projection request, e.g. "tp" for an mp4 url for a TV. */
    public String projectionType;
    public PlayVideoInfo setType(String projectionType) { this.projectionType = projectionType; return this; }
    public PlayVideoInfo setUseMp4(boolean useMp4) { this.useMp4 = useMp4; return this; }
    public String getAudioLang() { return audioLang; }
    public PlayVideoInfo setAudioLang(String audioLang) { this.audioLang = audioLang; return this; }
    public String getPreferredLang() { return preferredLang; }
    public String getLocalUrl() { return localUrl; }
    public String getDrmKeyUrl() { return drmKeyUrl; }
    public String getPathKey() { return pathKey; }
    /**
     * Falls back to videoId, so two requests for the same video without an explicit key share one
     * key.
     */
    public String getRequestKey() { return requestKey != null ? requestKey : videoId; }
    public int getStage() { return stage; }
    /**
     * Same value as getQuality.
     */
    public int getRequestQuality() { return quality; }
    public int getPlayPoint() { return playPoint; }
    public int getSegmentPoint() { return segmentPoint; }
    public long getTotalDuration() { return totalDuration; }
    public boolean isMpdEnabled() { return mpdEnabled; }
    public boolean isPrefetchEnabled() { return prefetchEnabled; }
    /**
     * Uses requestInfo when it is set, otherwise the urlBuilder, which may also be null.
     */
    public UpsUrlBuilder getRequestInfo() { return requestInfo != null ? requestInfo : getUrlBuilder(); }
    public boolean isLive() { return live; }
    /**
     * Same as isLive, just as isDrm matches isDrmEnabled.
     */
    public boolean isLiveStream() { return live; }
    public boolean isDlna() { return dlna; }
    public boolean isDrm() { return drmEnabled; }
    /**
     * True when a preload info exists, or when segments are present for a cached request that is
     * not offline. For example, segments set, cached true and offline false give true, while
     * offline true gives false.
     */
    public boolean isPreloaded() { return preloadInfo != null || (segments != null && !offline && cached); }
    public PlayVideoInfo getPreloadInfo() { return preloadInfo; }
    /**
     * Returns the segment list itself, the same list getSegments returns.
     */
    public List<Segment> getVideoUrl() { return segments; }
    /**
     * Returns totalDuration under another name.
     */
    public long getStreamKey() { return totalDuration; }
    /**
     * Narrows the long to int, so values above Integer.MAX_VALUE wrap; e.g. 2147483648 becomes
     * -2147483648.
     */
    public int getStartOffset() { return (int) startOffset; }
    /**
     * Same as getPlayPoint.
     */
    public int getPlayOffset() { return playPoint; }
    /** Stream type as a number (2 = live); 0 when unset. */
    public int getStreamType() {
        try {
            // A value that does not parse, such as "abc", also gives 0, while "2" gives 2.
            return streamType == null ? 0 : Integer.parseInt(streamType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * 2 for a cached request, otherwise 1.
     */
    public int getPlayType() { return cached ? 2 : 1; }
    /**
     * Same Bundle as getExtras, so changes made through either one are shared.
     */
    public Bundle getBundle() { return extras; }
    public Bundle getPlayExtras() { return playExtras; }
    public Bundle getJsonConfig() { return jsonConfig; }
    public boolean isDelayedRetry() { return delayedRetry; }
    public boolean hasGotVideoInfo() { return gotVideoInfo; }
    public boolean isCanceled() { return canceled; }
    public boolean audioOnly;
    public boolean isAudioOnly() { return audioOnly; }
    /**
     * Defaults to true, while most other flags here start false.
     */
    public boolean headSkipEnabled = true;
    public boolean isHeadSkipEnabled() { return headSkipEnabled; }
}
