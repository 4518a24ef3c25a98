package com.youku.upsplayer.keyword;

public class KeywordEntry {

	/**
	 * Unset entries keep null names and zero indexes.
	 */
	public String doName;
	public int doIndex;
	
	public String ifName;
	public int ifIndex;

	// Connection settings of that request: timeouts in ms and the user agent.
	public int connectTimeout;
	public int readTimeout;
	public String userAgent;
}
