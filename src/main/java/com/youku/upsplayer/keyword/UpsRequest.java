/*
 * Plain holder of the string fields of one request the cloud player builds; every field defaults
 * to null and nothing here checks them.
 */
package com.youku.upsplayer.keyword;

/**
 * Fields of a player-info request the cloud player builds for a video.
 */
public class UpsRequest {
    public String vid;
    public String password;
    public String ccode;
    public String clientId;
    public String clientIp;
    public String clientTs;
    public String utid;
    public String dataType;
    public String format;
    public String mode;
    public String mac;
    public String network;
    public String deviceName;
    public String osVersion;
    public String appVersion;
}
