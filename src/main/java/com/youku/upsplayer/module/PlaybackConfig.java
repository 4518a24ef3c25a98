/*
 * Plain mutable holder with only public fields and no methods, so callers read and write each
 * field directly, with nothing checked on assignment.
 */
package com.youku.upsplayer.module;

public class PlaybackConfig {
	/**
	 * Until assigned, strings stay null, booleans false and numbers zero, so readers must handle
	 * those defaults.
	 */
	public boolean ifEnabled;
    public String ifUrl;
    public String doUrl;
    public String thisLabel;
    public String tryLabel;
    public String intLabel;
    public String longLabel;
    public String forLabel;
    public String newLabel;
    public int ifCount;
    public int doCount;
    public String byteRange;
    public String charset;
    // Request state the anti-theft log and the player read back
    public boolean hasError;
    public String errorMsg;
    public String psid;
    public String utdid;
    public String clientIp;
    public String ckey;
    public String title;
    public String ccode;
    public String uid;
    public boolean vip;
    public String clientId;
    public int streamType;
    public long startTime;
}
