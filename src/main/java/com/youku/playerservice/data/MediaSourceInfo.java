/*
 * Holds what the player needs for one playable item and turns the server's VideoInfo response into
 * a list of bit streams it can choose from. A constructor copies the request settings from
 * PlayVideoInfo and fixes playType: 2 for a cached local url, 3 for cached segments, 1 otherwise.
 * setVideoInfo then fills the show, video, pay, subtitle and DVD fields, builds bitStreams with
 * their segments and DRM keys, picks an audio language and chooses currentBitStream through
 * selectBitStream. Most other methods read that shared state: selectedQuality follows the chosen
 * stream, getDrmKey looks up the key recorded for it, and getVrCode, getStreamFormatCode and
 * getCdnBackupState derive codes from it. Before setVideoInfo runs, the methods that read
 * bitStreams or currentBitStream return their defaults. The one-line methods at the end are
 * aliases over the same state.
 */
package com.youku.playerservice.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.util.CollectionUtil;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.KeyEncryptor;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only setVideoInfo is synchronized; the getters, selectBitStream and getCdnBackupState read the
 * fields it writes without taking that lock.
 */
public class MediaSourceInfo {
    private static final String logTag = LogTag.TAG_PLAYER;
    static StreamType qualityHd = new StreamType(5, 1);
    static StreamType qualitySd = new StreamType(2, 2);
    static StreamType qualityLd = new StreamType(1, 4);
    static StreamType qualityFull = new StreamType(0, 8);
    static StreamType qualityHd2 = new StreamType(4, 16);
    static StreamType qualityDolby = new StreamType(99, 32);
    /**
     * Starting distance for the nearest-rank search in selectBitStream, so a stream whose rank
     * differs from the target by more than this is never chosen. It is public, static and mutable,
     * so a change affects every instance.
     */
    public static int maxDiff = 100;
    private String extraInfo;
    private int headOffset;
    private String categoryLetterId;
    private int tailOffset;
    private String subCategoryId;
    private String fallbackHost;
    private boolean prefetchEnabled;
    private int streamMode;
    private String verticalThumbUrl;
    private boolean chinaDrm;
    protected String sourceUrl;
    private String showEncodeId;
    private String pathKey;
    private String title;
    private boolean drmBypass;
    protected int stage;
    private List<String> showKinds;
    private boolean hasLocalSource;
    private String extraUrl;
    private boolean exclusive;
    private PayInfo payInfo;
    private VideoInfo2 currentBitStream;
    private com.youku.playerservice.data.request.UpsUrlBuilder requestInfo;
    protected VideoInfo videoInfo;
    protected boolean isLocalStream;
    private String primaryUrl;
    private boolean hasPanorama;
    private String audioLang;
    private String secondaryUrl;
    private String videoTitle;
    private boolean hasHeadCut;
    private String thumbUrl;
    private boolean isVipOnly;
    private String netType;
    private int durationMs;
    private boolean isPhoneStream;
    private String streamType;
    private boolean trialFlag;
    private String vid;
    private boolean hasTailCut;
    private String copyright;
    private String dolbyStreamType;
    private boolean mpdEnabled = false;
    private int playOffset = 0;
    private boolean isRtmp = false;
    private boolean cacheEnabled = false;
    /**
     * Quality asked for by the caller, -1 when none was given; setVideoInfo passes it to
     * selectBitStream, where -1 or 3 means choose from the server's stream mode.
     */
    private int qualityType = -1;
    private String preferredLang = "";
    /**
     * Quality of the stream in use: it starts as the requested quality and becomes the chosen
     * stream's getDuration() value whenever a stream is selected, which is what isDefaultQuality
     * compares.
     */
    private int selectedQuality = -1;
    /**
     * Stays -1 until set from outside; isDefaultQuality, and through it isTrialDefault and
     * getDrmKey, depend on it.
     */
    public int defaultQuality = -1;
    /**
     * Cleared and rebuilt by buildBitStreams on every setVideoInfo; H265 entries come first, then
     * the non-H265 entries that have no H265 stream of the same code.
     */
    private List<VideoInfo2> bitStreams = new ArrayList<>();
    private boolean hasExtraFlag = false;
    private boolean hasAlternate = false;
    private boolean cdnStatusFlag = false;
    private String streamSource = "";
    private int stageNum = 0;
    /**
     * Value resolveSelectedIndex returns when none of its three flags is set; starts at 0 and
     * keeps whatever an earlier call stored.
     */
    private int selectedIndex = 0;
    /**
     * DRM key strings keyed by the quality index followed by the stream's audio language, so index
     * 4 with language "en" is stored under "4en"; written by applyDrm and read by getDrmKey.
     */
    private Map<String, String> drmKeys = new HashMap<>();
    /**
     * Skip counts for chinaDRM streams, under the same keys as drmKeys.
     */
    private Map<String, Integer> drmSkips = new HashMap<>();
    /**
     * Key given from outside through setDrmKeyUrl; getDrmKey returns it for local-url playback and
     * for trial playback at the default quality instead of looking in drmKeys.
     */
    private String drmkeyurl = null;
    public int videoType = 0;
    public int startOffset = 0;
    private int playMode = 1;
    public boolean isAutoPlay = false;
    private int bitrateCeiling = 7;
    private Bundle extra = new Bundle();
    /**
     * Stream type names that hasHdStreamForLanguage checks against.
     */
    private List<String> supportedStreamTypes = new SdkVideoInfo$1(this);
    public PlaybackConfig streamSync = new PlaybackConfig();
    // -1: not checked yet, 0: no usable backup CDN, 1: backup CDN available
    private int cdnBackupState = -1;
    @Deprecated
    private int legacyQuality = 0;
    /**
     * 1, 2 or 3 as set by the constructors; isCached and isLocalPlayback treat any value other
     * than 1 as cached.
     */
    private int playType;
    private PlayVideoInfo playerConfig;
    private String videoEncodeId;
    protected String localUrl;
    protected List<Segment> segments;
    protected long totalDuration;

    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * Sets only playType; playerConfig, videoEncodeId and the request settings stay null or at
     * their field defaults.
     */
    public MediaSourceInfo() {
        playType = 1;
    }

    /**
     * Copies the request settings, then decides playType: cached with a local url gives 2, cached
     * with only segments gives 3, anything else gives 1. When both a local url and segments exist,
     * the url wins. In segment mode the start position is replaced by the segment point, so
     * playOffset and legacyQuality end up with getSegmentPoint() rather than getPlayPoint().
     */
    public MediaSourceInfo(PlayVideoInfo playerConfig) {
        this.playerConfig = playerConfig;
        videoEncodeId = playerConfig.videoId;
        qualityType = playerConfig.getRequestQuality();
        selectedQuality = playerConfig.getRequestQuality();
        legacyQuality = playerConfig.getPlayPoint();
        playOffset = playerConfig.getPlayPoint();
        bitrateCeiling = playerConfig.bitrateCeiling;
        setStageNum(playerConfig.getStage());
        setPathKey(playerConfig.getPathKey());
        setShowEncodeId(playerConfig.getShowId());
        setMpdEnabled(playerConfig.isMpdEnabled());
        setAudioLang(playerConfig.getAudioLang());
        setPrefetchEnabled(playerConfig.isPrefetchEnabled());
        setPreferredLang(playerConfig.getPreferredLang());
        setRequestInfo(playerConfig.getRequestInfo());
        if (playerConfig.isCached() && playerConfig.getLocalUrl() != null) {
            playType = 2;
            localUrl = playerConfig.getLocalUrl();
        } else if (playerConfig.isCached() && playerConfig.getSegments() != null) {
            playType = 3;
            segments = playerConfig.getSegments();
            totalDuration = playerConfig.getTotalDuration();
            legacyQuality = playerConfig.getSegmentPoint();
            playOffset = playerConfig.getSegmentPoint();
        } else {
            playType = 1;
        }
    }

    /**
     * Local-url item built without request settings, so playerConfig stays null and
     * getPlayerConfig returns null.
     */
    @Deprecated
    public MediaSourceInfo(String localUrl) {
        this.localUrl = localUrl;
        playType = 2;
    }

    /**
     * Cached-segment item; the third argument becomes both legacyQuality and the playback start
     * position.
     */
    @Deprecated
    public MediaSourceInfo(List<Segment> segments, long totalDuration, int legacyQuality) {
        this.segments = segments;
        this.totalDuration = totalDuration;
        playType = 3;
        this.legacyQuality = legacyQuality;
        playOffset = legacyQuality;
    }

    public PlayVideoInfo getPlayerConfig() {
        return playerConfig;
    }

    public MediaSourceInfo setPlayerConfig(PlayVideoInfo playerConfig) {
        this.playerConfig = playerConfig;
        return this;
    }

    /**
     * Checks the flags in a fixed order: RTMP gives 1, then vipOnly gives 2, then chinaDrm gives
     * 3, so an item that is both RTMP and DRM reports 1. applyVideoInfo and applyDrm set these
     * flags, so the result depends on setVideoInfo having run. With no flag set, the last stored
     * value (0 at first) is returned.
     */
    public int resolveSelectedIndex() {
        if (isRtmp()) {
            selectedIndex = 1;
        } else if (isVipOnly()) {
            selectedIndex = 2;
        } else if (isChinaDrm()) {
            selectedIndex = 3;
        }
        return selectedIndex;
    }

    public String getDolbyStreamType() {
        return dolbyStreamType;
    }

    public MediaSourceInfo setPathKey(String pathKey) {
        this.pathKey = pathKey;
        return this;
    }

    public void setStreamSource(String streamSource) {
        this.streamSource = streamSource;
    }

    public String getStreamSource() {
        return streamSource;
    }

    public void setVideoEncodeId(String videoEncodeId) {
        this.videoEncodeId = videoEncodeId;
    }

    public void setHasLocalSource(boolean hasLocalSource) {
        this.hasLocalSource = hasLocalSource;
    }

    public boolean hasLocalSource() {
        return hasLocalSource;
    }

    public void setVipOnly(boolean isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public boolean isVipOnly() {
        return isVipOnly;
    }

    public void setChinaDrm(boolean chinaDrm) {
        this.chinaDrm = chinaDrm;
    }

    public boolean isChinaDrm() {
        return chinaDrm;
    }

    public int getHeadOffset() {
        return headOffset;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public String getAudioLang() {
        return audioLang;
    }

    /**
     * The order of steps matters. applyVideoInfo sets isRtmp and videoEncodeId, and parseSubtitles
     * sets primaryUrl, before buildBitStreams reads both to drop H265 streams; buildBitStreams
     * also raises the DRM flags and stores keys. chooseAudioLang then needs the DVD data and the
     * new videoEncodeId, and selectBitStream needs the finished list. Show data overwrites the
     * showEncodeId and stageNum the constructor took from the request.
     */
    public synchronized void setVideoInfo(Context context, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        applyController(videoInfo.getController());
        applyVideoInfo(videoInfo.getVideo());
        parseSubtitles(videoInfo);
        buildBitStreams();
        applyDvdInfo(videoInfo.getDvd());
        applyPayInfo(videoInfo.getPay(), videoInfo.getFee(), videoInfo.getShow(), videoInfo.getUser(), videoInfo.getTrial());
        applyShowInfo(videoInfo.getShow());
        // A null langcode makes selectBitStream ignore language when it picks.
        String langcode = chooseAudioLang(videoInfo);
        currentBitStream = selectBitStream(context, qualityType, langcode);
        // When nothing matches, currentBitStream becomes null and selectedQuality keeps its
        // earlier value.
        if (currentBitStream != null) {
            selectedQuality = currentBitStream.getDuration();
        }
    }

    // With two subtitles a "chs" second entry becomes the primary one
    private void parseSubtitles(VideoInfo info) {
        // With no subtitles the two url fields keep their earlier values; entries after the second
        // are never read.
        if (info.getSubtitles() != null && info.getSubtitles().length > 0) {
            if (info.getSubtitles().length == 1) {
                setPrimaryUrl(info.getSubtitles()[0].url);
            }
            if (info.getSubtitles().length > 1) {
                setPrimaryUrl(info.getSubtitles()[0].url);
                if ("chs".equals(info.getSubtitles()[1].subtitle_lang)) {
                    setPrimaryUrl(info.getSubtitles()[1].url);
                    setSecondaryUrl(info.getSubtitles()[0].url);
                } else {
                    setSecondaryUrl(info.getSubtitles()[1].url);
                }
            }
        }
    }

    public String getVideoCtype() {
        // Returns an empty string rather than null when no response or no video is loaded; a null
        // ctype inside the video is returned as it is.
        return this.getVideoInfo() == null ? "" : (this.getVideoInfo().getVideo() == null ? "" : this.getVideoInfo().getVideo().ctype);
    }

    /**
     * Asks the video for the stream types offered in the current stream's language (its
     * getTitle(), which buildBitStreams fills from audio_lang) and returns true on the first one
     * found in supportedStreamTypes. Returns false before setVideoInfo or when the video has no
     * list for that language.
     */
    public boolean hasHdStreamForLanguage() {
        boolean hasHd = false;
        if (!(videoInfo == null || videoInfo.getVideo() == null)) {
            List<String> streamTypeList = videoInfo.getVideo().getStreamByLanguage(getBitStreamLang());
            if (streamTypeList != null) {
                for (String streamType : streamTypeList) {
                    if (streamType != null && supportedStreamTypes.contains(streamType)) {
                        hasHd = true;
                        break;
                    }
                }
            }
        }
        return hasHd;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isPlotInteractive() {
        // True only when the first showkind entry equals the fixed label below; later entries are
        // not checked, and a missing response, show or list gives false.
        return this.videoInfo != null && this.videoInfo.getShow() != null && this.videoInfo.getShow().showkind != null
                && this.videoInfo.getShow().showkind.length > 0
                && this.videoInfo.getShow().showkind[0] != null && this.videoInfo.getShow().showkind[0].equals("剧情互动");
    }

    /**
     * Linear scan of the DVD audio languages for an exact langcode match; a null or empty lang, or
     * no DVD data, gives false. It reads videoInfo directly, so a response must already be stored.
     */
    private boolean hasAudioLang(String lang) {
        if (!TextUtils.isEmpty(lang) && videoInfo.getDvd() != null && videoInfo.getDvd().audiolang != null) {
            boolean result = false;
            for (int i = 0; i < videoInfo.getDvd().audiolang.length; ++i) {
                if (lang.equals(videoInfo.getDvd().audiolang[i].langcode)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Prefers preferredLang when the DVD list offers it. Otherwise it takes the langcode of the
     * DVD entry whose vid equals videoEncodeId, which applyVideoInfo has just set from the
     * response. With neither, it returns null. Example: preferredLang "en" is not listed and the
     * entry for this vid has langcode "jp", so the result is "jp".
     */
    private String chooseAudioLang(VideoInfo videoInfo) {
        boolean hasAudioLang = this.hasAudioLang(this.preferredLang);
        String langcode = null;
        if (hasAudioLang) {
            langcode = preferredLang;
        } else if (videoInfo.getDvd() != null && videoInfo.getDvd().audiolang != null) {
            for (int i = 0; i < videoInfo.getDvd().audiolang.length; ++i) {
                if (videoInfo.getDvd().audiolang[i].vid.equals(videoEncodeId)) {
                    langcode = videoInfo.getDvd().audiolang[i].langcode;
                    break;
                }
            }
        }
        return langcode;
    }

    /**
     * Language of the current stream, which buildBitStreams stored through setTitle from
     * audio_lang; null until a stream is chosen.
     */
    public String getBitStreamLang() {
        if (getCurrentBitStream() != null) {
            return getCurrentBitStream().getTitle();
        } else {
            return null;
        }
    }

    public void setSelectedQuality(int selectedQuality) {
        this.selectedQuality = selectedQuality;
    }

    public boolean isDefaultQuality() {
        // If no quality was requested and no default was set, both values are -1 and this is true.
        return selectedQuality == defaultQuality;
    }

    /**
     * Copies the show fields. showKinds is replaced only when the response lists at least one
     * kind, so an empty list keeps the earlier value. stage and stageNum both take show.stage,
     * replacing the stage passed to the constructor.
     */
    private void applyShowInfo(final Show show) {
        if (show != null) {
            if (show.showkind != null && show.showkind.length > 0) {
                this.showKinds = new ArrayList<>(Arrays.asList(show.showkind));
            }

            this.title = show.title;
            this.thumbUrl = show.show_thumburl;
            this.verticalThumbUrl = show.show_vthumburl_big_jpg;
            this.stage = show.stage;
            this.stageNum = show.stage;
            this.exclusive = show.exclusive;
            this.copyright = show.copyright;
            this.showEncodeId = show.encodeid;
        }
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setShowEncodeId(String showEncodeId) {
        this.showEncodeId = showEncodeId;
    }

    public String getShowEncodeId() {
        return showEncodeId;
    }

    public int getSelectedQuality() {
        return selectedQuality;
    }

    /**
     * Always replaces payInfo with a new object, even when every argument is null, so nothing
     * carries over from an earlier response. Each part is filled only when its source is present,
     * and the trial part only when look_ten_type is 2; its number fields go through parseIntSafe,
     * so bad text becomes 0.
     */
    private void applyPayInfo(final Pay pay, final Fee fee, final Show show, final User user, final Trial trial) {
        this.payInfo = new PayInfo();
        if (pay != null) {
            this.payInfo.play = pay.can_play;
            this.payInfo.oriprice = String.valueOf(pay.price);
            this.payInfo.duration = String.valueOf(pay.duration);
        }

        if (fee != null && fee.paid_type != null) {
            this.payInfo.payType = new ArrayList<>(Arrays.asList(fee.paid_type));
        }

        if (show != null) {
            this.payInfo.showid = show.encodeid;
            this.payInfo.showname = show.title;
            this.payInfo.paid = show.video_pay;
        }

        if (user != null) {
            this.payInfo.vip = String.valueOf(user.vip);
        }

        if (trial != null && trial.look_ten_type == 2) {
            this.payInfo.trail = new Stream2();
            this.payInfo.trail.label = trial.type;
            this.payInfo.trail.level = this.parseIntSafe(trial.time);
            this.payInfo.trail.bitrate = this.parseIntSafe(trial.episodes);
            this.payInfo.trail.codec = trial.trial_str;
        }
    }

    /**
     * "12" gives 12; null or "" gives 0 without parsing; text such as "1.5" or "abc" makes
     * parseInt throw, and the exception is printed and turned into 0.
     */
    private int parseIntSafe(final String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public int getPlayOffset() {
        return playOffset;
    }

    public int getDurationMs() {
        return durationMs;
    }

    /**
     * isRtmp and hasPanorama are only ever raised here: they become true when the response says so
     * and are not reset when a later response lacks them. Only the first subcategory is read.
     */
    private void applyVideoInfo(final Video video) {
        if (video != null) {
            this.videoTitle = video.title;
            this.vid = String.valueOf(video.id);
            this.videoEncodeId = video.encodeid;
            this.categoryLetterId = video.category_letter_id;
            if (video.subcategories != null && video.subcategories.length > 0 && video.subcategories[0] != null) {
                this.subCategoryId = video.subcategories[0].id;
            }

            // The cast binds to video.seconds, so any fraction is cut off before the value is
            // multiplied into milliseconds with int arithmetic.
            this.durationMs = (int) video.seconds * 1000;
            // Only the exact lowercase "rtmp" turns this on; it later stops H265 streams being
            // listed and makes getCdnBackupState read rtmp urls.
            if (!TextUtils.isEmpty(video.transfer_mode) && "rtmp".equals(video.transfer_mode)) {
                this.isRtmp = true;
            }

            String[] types = video.type;
            if (types != null) {
                for (String type : types) {
                    if ("panorama".equals(type)) {
                        hasPanorama = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null argument is ignored, leaving the current stream as it was. A non-null one also resets
     * selectedQuality to its getDuration() value, so isDefaultQuality and getDrmKey follow the
     * switch. cdnBackupState keeps any value computed for an earlier stream.
     */
    public void setCurrentBitStream(VideoInfo2 bitStream) {
        if (bitStream != null) {
            currentBitStream = bitStream;
            DebugLog.debug(logTag, "currentBitStream: isH265=" + currentBitStream.isEnabled());
            selectedQuality = currentBitStream.getDuration();
        }
    }

    /**
     * Head and tail offsets are set only when their text is non-empty. Integer.valueOf throws
     * NumberFormatException on non-numeric text, which leaves setVideoInfo before the pay and show
     * steps run.
     */
    private void applyDvdInfo(final Dvd dvd) {
        if (dvd != null) {
            if (!TextUtils.isEmpty(dvd.head)) {
                this.hasHeadCut = true;
                this.headOffset = Integer.valueOf(dvd.head);
            }
            if (!TextUtils.isEmpty(dvd.tail)) {
                this.hasTailCut = true;
                this.tailOffset = Integer.valueOf(dvd.tail);
            }
        }
    }

    public boolean hasHeadCut() {
        return hasHeadCut;
    }

    public boolean isMpdEnabled() {
        return mpdEnabled;
    }

    public int getPlayType() {
        return playType;
    }

    public String getVideoEncodeId() {
        return videoEncodeId;
    }

    public void setPlayOffset(int playOffset) {
        this.playOffset = playOffset;
    }

    public boolean isRtmp() {
        return isRtmp;
    }

    public boolean isPhoneStream() {
        return isPhoneStream;
    }

    // Joins the non-empty urls, each tagged with its backup number, separated by ";"
    public String joinBackupUrls(String[] urls) {
        StringBuffer buffer = new StringBuffer();
        // Example: {"a", "", "b"} gives "a&backup=1;b&backup=2", because an empty entry adds no
        // text and uses no number. The separator depends on array position, so an empty last entry
        // leaves ";" at the end: {"a", ""} gives "a&backup=1;". A null or empty array gives "".
        if (urls != null && urls.length > 0) {
            int backupIndex = 1;
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                if (!TextUtils.isEmpty(url)) {
                    buffer.append(url);
                    buffer.append("&backup=" + backupIndex);
                    backupIndex++;
                    if (i != urls.length - 1) {
                        buffer.append(";");
                    }
                }
            }
        }
        return buffer.toString();
    }

    // Picks a quality from the server's stream mode, lowered when the device can't handle it
    private int chooseStreamMode(Context context) {
        int quality = 2;
        if (videoInfo != null && videoInfo.getController() != null) {
            // stream_mode 2 gives 1, 3 gives 0, 4 gives 4 when the player supports HD3 and 0
            // otherwise, 5 gives 5, and any other value keeps 2.
            switch (videoInfo.getController().stream_mode) {
                case 2:
                    quality = 1;
                    break;
                case 3:
                    quality = 0;
                    break;
                case 4:
                    quality = MediaPlayerProxy.isHD3Supported() ? 4 : 0;
                    break;
                case 5:
                    quality = 5;
                    break;
            }
        } else {
            quality = 2;
        }
        // Only 0 and 1 are lowered, one step at a time in this order, so a 0 can drop to 1 and
        // then to 2. Example: stream_mode 3 with HD2 support and a device score of 500: 648 is
        // above 500, so 0 becomes 1; 486 is not, so 1 is returned.
        if (quality == 0 && !MediaPlayerProxy.isHD2Supported()) {
            quality = 1;
        }
        int score = DeviceUtil.getDeviceScore(context);
        if (quality == 0 && getBitrateForQuality(0) > score) {
            quality = 1;
        }
        if (quality == 1 && getBitrateForQuality(1) > score) {
            quality = 2;
        }
        return quality;
    }

    /**
     * Returns null when the list is empty or nothing qualifies. A target of 9 takes the first
     * stream of code 9 in any language; otherwise code-9 streams, and streams in another language
     * when langcode is non-null, are skipped. Of the rest, an exact code match wins, and among
     * equal codes the higher getQuality(); without one, the smallest rank distance wins, with
     * later streams of another code winning ties.
     */
    public VideoInfo2 selectBitStream(Context context, int quality, String langcode) {
        if (bitStreams == null || bitStreams.size() == 0) {
            DebugLog.error(logTag, "getBitStreamByQuality null, qualityType:" + quality + " langCode:" + langcode);
            PlayerLog.log("BitStreamList is null：" + videoEncodeId);
            return null;
        } else {
            VideoInfo2 result = null;
            int bestDistance = maxDiff;
            int targetQuality;
            if (quality == -1 || quality == 3) {
                targetQuality = chooseStreamMode(context);
            } else {
                targetQuality = quality;
            }
            // Example: target 1 and two streams of code 1 with getQuality 2 and 5: the first is
            // taken and bestDistance drops to 0, then the second replaces it because 5 > 2. After
            // that, a stream of another code can replace the pick only at rank distance 0.
            for (VideoInfo2 bitStream : bitStreams) {
                if (targetQuality == 9 && bitStream.getDuration() == targetQuality) {
                    result = bitStream;
                    break;
                } else if ((langcode != null && !langcode.equals(bitStream.getTitle()))
                        || bitStream.getDuration() == 9) {
                    continue;
                } else if (bitStream.getDuration() == targetQuality) {
                    if ((result == null || result.getDuration() != bitStream.getDuration()
                            || bitStream.getQuality() > result.getQuality())) {
                        result = bitStream;
                    }
                    bestDistance = 0;
                } else {
                    // Distance is measured between StreamType ranks, not between raw codes, so the
                    // numeric order of the codes plays no part here.
                    int breadth = Math
                            .abs(StreamType.fromCode(bitStream.getDuration()).rank - StreamType.fromCode(targetQuality).rank);
                    if (breadth <= bestDistance) {
                        if ((result == null || result.getDuration() != bitStream.getDuration()
                                || bitStream.getQuality() > result.getQuality())) {
                            result = bitStream;
                        }
                        bestDistance = breadth;
                    }
                }
            }
            if (result == null) {
                DebugLog.error(logTag, "can not find bitStream!");
                PlayerLog.log("can not find bitStream vid:" + videoEncodeId + " qualityType:" + targetQuality + " langCode:" + langcode);
            }
            DebugLog.debug(logTag, "retBitStream: isH265=" + (result != null ? result.isEnabled() : false));
            return result;
        }
    }

    public VideoInfo2 getCurrentBitStream() {
        return currentBitStream;
    }

    public List<VideoInfo2> getBitStreams() {
        return bitStreams;
    }

    /**
     * Turns each response stream that has segments into a VideoInfo2. Audio streams are looked up
     * in PlayerData by media_type and others by stream_type, and a stream with no StreamInfo is
     * dropped. Segments with neither a cdn nor an rtmp url are left out, so a stream can end up
     * with an empty segment list.
     */
    private void buildBitStreams() {
        bitStreams.clear();
        if (videoInfo != null && videoInfo.getStream() != null && videoInfo.getStream().length > 0) {
            Stream[] allStreams = videoInfo.getStream();
            List<VideoInfo2> tempHiveBitStreams = new ArrayList<VideoInfo2>();
            List<VideoInfo2> tempH265BitStreams = new ArrayList<VideoInfo2>();
            for (int k = 0; k < allStreams.length; k++) {
                Stream stream = allStreams[k];
                if (stream != null && stream.segs != null) {
                    StreamInfo streaminfo = null;
                    if (stream.media_type != null && "audio".equals(stream.media_type)) {
                        streaminfo = PlayerData.getStreamInfo(stream.media_type);
                    } else {
                        streaminfo = PlayerData.getStreamInfo(stream.stream_type);
                    }
                    if (streaminfo != null) {
                        DebugLog.debug(logTag, "add seqment " + streaminfo.url + " format=" + streaminfo.index + " h265=" + streaminfo.enabled);
                        PlayerLog.log("ups parse seg ：" + streaminfo.url + " format=" + streaminfo.index + " h265=" + streaminfo.enabled);
                        // A stream with index 99 has its StreamInfo url stored as dolbyStreamType;
                        // if several have it, the last one wins.
                        if (99 == streaminfo.index) {
                            dolbyStreamType = streaminfo.url;
                            DebugLog.debug(logTag, "dolbyStreamType:" + dolbyStreamType);
                        }
                        VideoInfo2 bitStream = new VideoInfo2(stream.logo, streaminfo.length
                                , streaminfo.index
                                , stream.stream_type
                                , stream.media_type
                                , streaminfo.enabled // h265
                                , Math.max(stream.milliseconds_audio, stream.milliseconds_video)
                                , stream.size);
                        bitStream.setWidth(stream.width);
                        bitStream.setHeight(stream.height);
                        bitStream.setSubtitle(stream.m3u8_url);
                        // The audio language stored here is what selectBitStream, getDrmKey and
                        // getBitStreamLang read back through getTitle().
                        bitStream.setTitle(stream.audio_lang);
                        bitStream.setCoverUrl(stream.subtitle_lang);
                        List<Segment> segments = new ArrayList<Segment>();
                        for (int j = 0; j < stream.segs.length; j++) {
                            Segs seg = stream.segs[j];
                            if (seg != null && (seg.cdn_url != null || seg.rtmp_url != null)) {
                                Segment segment = new Segment(seg.fileid
                                        , seg.size
                                        , seg.total_milliseconds_video
                                        , seg.total_milliseconds_audio
                                        , seg.cdn_url
                                        , seg.rtmp_url
                                        , seg.ad);
                                segment.setUrls(seg.cdn_backup);
                                segments.add(segment);
                            }
                        }
                        bitStream.setSegments(segments);

                        // DRM data is recorded before the H265 filter below, so keys and DRM flags
                        // are set even for streams that end up dropped.
                        applyDrm(stream, streaminfo.index);

                        if (bitStream.isEnabled()) {
                            // H265 streams are dropped in RTMP mode, when a primary subtitle url
                            // exists, or at code 2; this is why setVideoInfo must set isRtmp and
                            // the subtitles first.
                            if (isRtmp() || getPrimaryUrl() != null || bitStream.getDuration() == 2) {
                                continue;
                            }
                            tempH265BitStreams.add(bitStream);
                        } else {
                            tempHiveBitStreams.add(bitStream);
                        }
                    }
                }
            }
            if (!CollectionUtil.isEmpty(tempH265BitStreams)) {
                bitStreams.addAll(tempH265BitStreams);
            }
            // Non-H265 streams are only added when no H265 stream has the same quality
            if (!CollectionUtil.isEmpty(tempHiveBitStreams)) {
                // Example: H265 codes {1, 4} and non-H265 codes {1, 2, 4} give the list H265-1,
                // H265-4, then non-H265-2.
                for (VideoInfo2 hiveStream : tempHiveBitStreams) {
                    boolean hasH265Twin = false;
                    if (!CollectionUtil.isEmpty(tempH265BitStreams)) {
                        for (VideoInfo2 h265Stream : tempH265BitStreams) {
                            if (hiveStream.getDuration() == h265Stream.getDuration()) {
                                hasH265Twin = true;
                                break;
                            }
                            hasH265Twin = false;
                        }
                    } else {
                        hasH265Twin = false;
                    }
                    if (!hasH265Twin) {
                        bitStreams.add(hiveStream);
                    }
                }
            }
        }
    }

    private void applyDrm(final Stream stream, final int quality) {
        if (stream.stream_ext != null) {
            if ("copyrightDRM".equals(stream.drm_type)) {
                DebugLog.debug(KeyEncryptor.TAG, "是自研drm视频");
                this.setVipOnly(true);
                if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                    // The key index is read from KeyEncryptor when the response is parsed and
                    // becomes the first field of the stored key.
                    String keyIndex = KeyEncryptor.getCurrentKeyIndex();
                    DebugLog.debug(KeyEncryptor.TAG, "R1:" + keyIndex + ",encryptR_server:" + stream.encryptR_server + ",copyright_key:" + stream.stream_ext.copyright_key);
                    String drmKey = keyIndex + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                    int tempQuality = this.resolveTempQuality(quality);
                    DebugLog.debug(KeyEncryptor.TAG, "tempQuality:" + tempQuality);
                    String qualityKey = String.valueOf(tempQuality);
                    String mapKey = !TextUtils.isEmpty(stream.audio_lang) ? qualityKey + stream.audio_lang : qualityKey;
                    this.drmKeys.put(mapKey, drmKey);
                }
            } else if ("chinaDRM".equals(stream.drm_type)) {
                DebugLog.debug(KeyEncryptor.TAG, "是商业drm视频");
                this.setChinaDrm(true);
                String chinaDrmExtInf = stream.stream_ext.chinaDrmExtInf;
                int tempQuality = this.resolveTempQuality(quality);
                DebugLog.debug(KeyEncryptor.TAG, "tempQuality:" + tempQuality);
                String mapKey = String.valueOf(tempQuality);
                if (!TextUtils.isEmpty(stream.audio_lang)) {
                    mapKey = mapKey + stream.audio_lang;
                }

                this.drmKeys.put(mapKey, "drm_key_irdeto:" + chinaDrmExtInf);
                this.drmSkips.put(mapKey, stream.stream_ext.skipCnt);
            }
        }
    }

    /**
     * Local-url playback, and trial playback at the default quality, return the key set through
     * setDrmKeyUrl. Otherwise the key is looked up under the current stream's getDuration() plus
     * its getTitle() (empty when null), which finds applyDrm's entry only when those equal the
     * index and audio_lang it used. With no current stream the result is null.
     */
    public String getDrmKey() {
        if (localUrl != null || (isTrialDefault() && isDefaultQuality())) {
            DebugLog.debug(logTag, "缓存和Url直接播放需要外部设置DRMkey");
            return drmkeyurl;
        }
        if (currentBitStream != null) {
            return drmKeys.get(String.valueOf(currentBitStream.getDuration()) + (currentBitStream.getTitle() != null ? currentBitStream.getTitle() : ""));
        } else if (localUrl != null) {
            return drmkeyurl;
        } else {
            return null;
        }
    }

    public void setDrmKeyUrl(String drmkeyurl) {
        this.drmkeyurl = drmkeyurl;
    }

    public String getVideoTitle() {
        return this.videoTitle;
    }

    public void setVideoTitle(final String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setHasPanorama(boolean hasPanorama) {
        this.hasPanorama = hasPanorama;
    }

    public boolean hasPanorama() {
        return this.hasPanorama;
    }

    public void setMpdEnabled(final boolean mpdEnabled) {
        this.mpdEnabled = mpdEnabled;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public String getFallbackHost() {
        return this.fallbackHost;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public void setPrefetchEnabled(boolean prefetchEnabled) {
        this.prefetchEnabled = prefetchEnabled;
    }

    public int getQualityType() {
        return qualityType;
    }

    public MediaSourceInfo setPreferredLang(final String preferredLang) {
        this.preferredLang = preferredLang;
        return this;
    }

    public String getPreferredLang() {
        return preferredLang;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isDrmBypass() {
        return drmBypass;
    }

    public void setDrmBypass(boolean drmBypass) {
        this.drmBypass = drmBypass;
    }

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public Trial getTrial() {
        // Null until a response has been stored.
        return this.videoInfo != null ? this.videoInfo.getTrial() : null;
    }

    /**
     * Returns 0 unless the item is panoramic; with a local source the response's vrType is
     * ignored, which also gives 0. Otherwise the current stream's getQuality() sets the tens digit
     * (1 gives 2, 2 gives 1, anything else or no stream gives 0), and vrType "1" to "5" sets the
     * units digit. Example: getQuality() 1 with vrType "3" gives 23; any other vrType gives 0.
     */
    public int getVrCode() {
        DebugLog.debug(logTag, "getVRType: enter");
        if (!hasPanorama()) {
            DebugLog.debug(logTag, "getVRType: return after isPanorama");
            return 0;
        }
        String vrType;
        if (!hasLocalSource() && videoInfo != null && videoInfo.getVideo() != null && !TextUtils.isEmpty(videoInfo.getVideo().vrType)) {
            vrType = videoInfo.getVideo().vrType;
            DebugLog.debug(logTag, "getVRType ----> videoInfo :" + vrType);
        } else {
            vrType = "";
            DebugLog.debug(logTag, "getVRType ----> is null");
        }
        int bitstreamType = 0;
        if (currentBitStream != null) {
            switch (currentBitStream.getQuality()) {
                case 1:
                    bitstreamType = 2;
                    break;
                case 2:
                    bitstreamType = 1;
                    break;
            }
        }
        if (!TextUtils.isEmpty(vrType)) {
            if (vrType.equals("1")) {
                return ((bitstreamType * 10) + 1);
            } else if (vrType.equals("2")) {
                return ((bitstreamType * 10) + 2);
            } else if (vrType.equals("3")) {
                return ((bitstreamType * 10) + 3);
            } else if (vrType.equals("4")) {
                return ((bitstreamType * 10) + 4);
            } else if (vrType.equals("5")) {
                return ((bitstreamType * 10) + 5);
            }
        }
        return 0;
    }

    /**
     * Maps getQuality() 0, 1 and 2 to 101, 103 and 102; any other value, or no current stream,
     * gives 1.
     */
    public int getStreamFormatCode() {
        int result = 1;
        if (currentBitStream != null) {
            switch (currentBitStream.getQuality()) {
                case 0:
                    result = 101;
                    break;
                case 1:
                    result = 103;
                    break;
                case 2:
                    result = 102;
                    break;
            }
        }
        return result;
    }

    /**
     * Uses the same language lookup as hasHdStreamForLanguage, but looks for either of two named
     * stream types instead of the supported list.
     */
    public boolean hasMp4Hd3Stream() {
        boolean result = false;
        if (!(videoInfo == null || videoInfo.getVideo() == null)) {
            List<String> streamList = videoInfo.getVideo().getStreamByLanguage(getBitStreamLang());
            if (streamList != null) {
                for (String streamType : streamList) {
                    if (streamType != null && (streamType.equals("mp4hd3") || streamType.equals("mp5hd3"))) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans only the built list, so streams removed by the H265 filtering do not count; gives the
     * same answer as hasBitStreamType(4).
     */
    public boolean hasType4Stream() {
        boolean result = false;
        if (!CollectionUtil.isEmpty(getBitStreams())) {
            for (VideoInfo2 bitStream : getBitStreams()) {
                if (bitStream.getDuration() == 4) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        // Falls back to "net" when nothing was set, so callers never get null.
        return netType == null ? "net" : netType;
    }

    public String getPsid() {
        // Empty string, not null, when there is no response or no ups part.
        return this.videoInfo != null && this.videoInfo.getUps() != null ? this.videoInfo.getUps().psid : "";
    }

    public boolean isTrialDefault() {
        // Needs both the trial flag and isDefaultQuality(); getDrmKey uses it to switch to the
        // external key.
        return trialFlag && isDefaultQuality();
    }

    public boolean isLocalStream() {
        return this.isLocalStream;
    }

    public boolean isDrm() {
        // applyDrm only ever sets these two flags to true; they go back to false only through
        // their public setters.
        return isVipOnly() || isChinaDrm();
    }

    /**
     * Linear scan comparing each stream's getDuration() with the given code; an empty list gives
     * false.
     */
    public boolean hasBitStreamType(int quality) {
        boolean result = false;
        if (!CollectionUtil.isEmpty(getBitStreams())) {
            for (VideoInfo2 bitStream : getBitStreams()) {
                if (bitStream.getDuration() == quality) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // Returns 1 when a segment of the current bit stream has a backup url outside the default host, else 0
    public int getCdnBackupState() {
        if (getCurrentBitStream() == null) {
            return 0;
        }
        // Once a current stream exists the answer is cached; with no current stream 0 is returned
        // without caching, so a later call still computes it.
        if (cdnBackupState != -1) {
            return cdnBackupState;
        }
        try {
            for (Segment segment : getCurrentBitStream().getSegments()) {
                String url;
                // RTMP items are judged by their rtmp urls and others by their cdn urls; segments
                // whose url is empty are skipped.
                if (isRtmp()) {
                    url = segment.getRtmpUrl();
                } else {
                    url = segment.getCdnUrl();
                }
                if (segment != null && !TextUtils.isEmpty(url)) {
                    String[] backupUrls = segment.getBackupUrls();
                    // For a url outside the fixed prefix any backup url counts. For a url under it
                    // only the first backup is checked, and it counts only when it is outside the
                    // prefix. Example: a primary under the prefix with backups {under the prefix,
                    // elsewhere} does not match, since only the first entry is looked at.
                    if (!url.startsWith("http://media.ott.example")) {
                        if (backupUrls != null && backupUrls.length > 0) {
                            cdnBackupState = 1;
                            return cdnBackupState;
                        }
                        continue;
                    }
                    if (backupUrls != null && backupUrls.length > 0 && !TextUtils.isEmpty(backupUrls[0])
                            && !backupUrls[0].startsWith("http://media.ott.example")) {
                        cdnBackupState = 1;
                        return cdnBackupState;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cdnBackupState = 0;
        return cdnBackupState;
    }

    public boolean hasAfterVideo() {
        // True when the response carries an after-video stream; false before setVideoInfo.
        return getAfterVideoInfo() != null;
    }

    public AfterVideoInfo getAfterVideoInfo() {
        if (videoInfo != null) {
            return videoInfo.getAfterVideoStream();
        }
        return null;
    }

    public void clearAfterVideoInfo() {
        // Clears it on the VideoInfo object itself, so any other reference to that object sees the
        // change too.
        if (videoInfo != null && videoInfo.getAfterVideoStream() != null) {
            videoInfo.setAfterVideoStream(null);
        }
    }

    public List<Segment> getSegments() {
        // Set only for playType 3, by the constructors; null for the other play types.
        return segments;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public com.youku.playerservice.data.request.UpsUrlBuilder getRequestInfo() {
        return this.requestInfo;
    }

    public void setRequestInfo(com.youku.playerservice.data.request.UpsUrlBuilder requestInfo) {
        this.requestInfo = requestInfo;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(final boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    private void setPrimaryUrl(String url) {
        this.primaryUrl = url;
    }

    private void setSecondaryUrl(String url) {
        this.secondaryUrl = url;
    }

    public String getPrimaryUrl() {
        return this.primaryUrl;
    }

    public String getSecondaryUrl() {
        return this.secondaryUrl;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public int getBitrateCeiling() {
        return bitrateCeiling;
    }

    @Deprecated
    private void applyController(final Controller controller) {
        if (controller != null) {
            if ("1".equals(controller.is_phone_stream)) {
                this.isPhoneStream = true;
            }

            this.streamMode = controller.stream_mode;
        }
    }

    @Deprecated
    public void setLegacyQuality(int legacyQuality) {
        this.legacyQuality = legacyQuality;
    }

    /**
     * Returns its argument unchanged, so DRM map keys use the raw StreamInfo index.
     */
    private int resolveTempQuality(final int quality) {
        return quality;
    }

    /**
     * Limits that chooseStreamMode compares with DeviceUtil.getDeviceScore: a quality is lowered
     * when its value is above the score. Every code other than 0, 1 and 4 gets 432.
     */
    private static int getBitrateForQuality(int qualityType) {
        int result = 0;
        switch (qualityType) {
            case 0:
                result = 648;
                break;
            case 1:
                result = 486;
                break;
            case 4:
                result = 972;
                break;
            default:
                result = 432;
                break;
        }
        return result;
    }

    // The names the plugins, trackers and the request service use for the members above.
    public boolean replayOrBook;
    private String playbackPath;

    public String getExtraUrl() { return extraUrl; }
    public boolean isAutoPlayEnabled() { return isAutoPlay(); }
    public String buildBackupUrls(String[] urls) { return joinBackupUrls(urls); }
    public int getCdnStatus() { return getCdnBackupState(); }
    /**
     * Takes the same path as setVideoInfo, including its lock.
     */
    public void loadVideoInfo(Context context, VideoInfo videoInfo) { setVideoInfo(context, videoInfo); }
    /** The server's note on a failed request. */
    public void setPlaybackPath(String playbackPath) { this.playbackPath = playbackPath; }
    public String getPlaybackPath() { return playbackPath; }
    /**
     * getVrCode is non-zero only when hasPanorama() is true, so this always gives the same result
     * as hasPanorama().
     */
    public boolean needsSpecialPlayback() { return hasPanorama() || getVrCode() != 0; }
    /**
     * Returns this same object, not a copy.
     */
    public MediaSourceInfo getPlaybackStream() { return this; }
    /**
     * True for cached items (playType 2 or 3) and also when a local source was flagged.
     */
    public boolean isLocalPlayback() { return hasLocalSource() || getPlayType() != 1; }
    public int getCurrentQuality() { return getSelectedQuality(); }
    public VideoInfo2 getCurrentVideoInfo() { return getCurrentBitStream(); }
    public int getDuration() { return getDurationMs(); }
    public String getLanguageCode() { return getBitStreamLang(); }
    public int getProgress() { return getPlayOffset(); }
    public String getSecondSubtitle() { return getSecondaryUrl(); }
    public String getShowId() { return getShowEncodeId(); }
    public String getTitle() { return getVideoTitle(); }
    public int getType() { return getPlayType(); }
    public String getVid() { return getVideoEncodeId(); }
    public VideoInfo2 getVideoInfoByQuality(Context context, int quality, String langCode) { return selectBitStream(context, quality, langCode); }
    public boolean ignoresAspectRatio() { return hasPanorama(); }
    /**
     * Depends only on playType, unlike isLocalPlayback, which also checks hasLocalSource.
     */
    public boolean isCached() { return getPlayType() != 1; }
    /**
     * Always false in this class.
     */
    public boolean isDownloading() { return false; }
    /**
     * Under five minutes, and a duration of 0 does not count. Example: 240000 ms is short, 300000
     * ms is not.
     */
    public boolean isShortVideo() { return getDurationMs() > 0 && getDurationMs() < 5 * 60 * 1000; }
    /**
     * Compares the current stream's height with its width, so a square stream or no stream counts
     * as not vertical.
     */
    public boolean isVerticalVideo() {
        VideoInfo2 stream = getCurrentBitStream();
        return stream != null && stream.getHeight() > stream.getWidth();
    }
}
