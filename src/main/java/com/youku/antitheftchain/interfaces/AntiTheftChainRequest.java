/*
 * Plain mutable holder for ckey request parameters. Each field has a getter and setter that store
 * or return the value as given, with no checks, copies or defaults beyond Java's null and 0.
 */
package com.youku.antitheftchain.interfaces;

import android.content.Context;

/**
 * What a ckey is asked for: the video, the time, the caller and its device.
 */
public class AntiTheftChainRequest {
    private String videoId;
    /**
     * Stored as raw ints; the class gives no ranges or meanings, and unset values read as 0.
     */
    private int mode;
    private int requestType;
    private int serverEnv;
    /**
     * Holds the Context reference for as long as the request object is kept.
     */
    private Context context;
    /**
     * Kept as a String with no format check; clientTs below is a separate field and is not synced
     * with it.
     */
    private String timestamp;
    /**
     * Null until set; an unset request has no client type rather than a default of Internal.
     */
    private AntiTheftChainClientType clientType;
    private String encryptToken;
    private String deviceId;
    private String utdid;

    /**
     * AntiTheftChain.getCkey reads getVideoId for its error message.
     */
    public String getVideoId() { return videoId; }
    /**
     * Setters may run in any order and any number of times; the last value wins.
     */
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getRequestType() { return requestType; }
    public void setRequestType(int requestType) { this.requestType = requestType; }
    public int getServerEnv() { return serverEnv; }
    public void setServerEnv(int serverEnv) { this.serverEnv = serverEnv; }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public AntiTheftChainClientType getClientType() { return clientType; }
    public void setClientType(AntiTheftChainClientType clientType) { this.clientType = clientType; }
    public String getEncryptToken() { return encryptToken; }
    public void setEncryptToken(String encryptToken) { this.encryptToken = encryptToken; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getUtdid() { return utdid; }
    public void setUtdid(String utdid) { this.utdid = utdid; }

    // Fields of the downloader's and the player-info url's requests.
    private String ccookie;
    private String clientCode;
    private String deviceModel;
    /**
     * vid is independent of videoId above; setting one leaves the other unchanged.
     */
    private String vid;
    private String ccode;
    private String clientIp;
    private String clientTs;

    public String getCcookie() { return ccookie; }
    public void setCcookie(String ccookie) { this.ccookie = ccookie; }
    public String getClientCode() { return clientCode; }
    public void setClientCode(String clientCode) { this.clientCode = clientCode; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getCcode() { return ccode; }
    public void setCcode(String ccode) { this.ccode = ccode; }
    public String getClientIp() { return clientIp; }
    public void setClientIp(String clientIp) { this.clientIp = clientIp; }
    public String getClientTs() { return clientTs; }
    public void setClientTs(String clientTs) { this.clientTs = clientTs; }
}
