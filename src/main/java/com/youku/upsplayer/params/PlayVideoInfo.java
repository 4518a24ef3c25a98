/*
 * Plain holder of the query fields that the network client turns into the request url. The keyword
 * path of the executor fills only the id, client code, utdid, timestamp, network type, format,
 * device id and brand.
 */
package com.youku.upsplayer.params;

/**
 * The query of one video-info (UPS) request; a null field is not sent.
 */
public class PlayVideoInfo {
    /**
     * videoId takes precedence; the context uses rawVideoId only when videoId is null or empty.
     */
    public String videoId;
    public String rawVideoId;
    public int playMode;
    public boolean autoPlay;
    public String keyType;
    public String sourceUrl;
    public String audioLang;
    public String extraUrl;
    public String preferredLang;
    public String deviceId;
    public String clientCode;
    public String stage;
    public String utdid;
    public String timestamp;
    public String enableFlag;
    public String supportFlag;
    public String mediaTypes;
    public String h265;
    public String networkType;
    public String preload;
    public String brand;
    public String format;
    public String language;
    public String cdn;
    public String yktk;
    public String stoken;
    public String ptoken;
    public String encryptRClient;
    public String keyIndex;
    public String maxBitrate;
    public String dolby;
}
