package com.youku.upsplayer.module;

/**
 * Plain mutable holder with public fields; ints default to 0, boolean to false and strings to
 * null.
 */
public class PlaybackConfig {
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
}
