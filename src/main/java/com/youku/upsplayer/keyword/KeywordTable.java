/*
 * Holds public, mutable fields and no methods, so callers share state by reading and writing the
 * fields directly. Most fields are strings named after Java keywords, followed by strings
 * describing a request.
 */
package com.youku.upsplayer.keyword;

public class KeywordTable {

	/**
	 * Starts at 1, not the int default of 0; nothing in this class changes it.
	 */
	public int ifValue = 1;
	/**
	 * Explicit false matches the default a boolean field gets anyway.
	 */
	public boolean ifFlag = false;
	
	/**
	 * Every string field below starts null until a caller assigns it.
	 */
	public String keywordIf;
	public String keywordElse;
	public String keywordDo;
	public String keywordBreak;
	public String keywordDefault;
	public String keywordSwitch;
	public String keywordCase;
	public String keywordFor;
	public String keywordWhile;
	
	public String keywordInt;
	public String keywordChar;
	public String keywordLong;
	public String keywordShort;
	public String keywordByte;
	public String keywordFloat;
	public String keywordDouble;
	public String keywordBoolean;

	public String keywordFinal;
	public String keywordStatic;
	public String keywordPublic;
	
	public String keywordClass;
	public String keywordNew;
	public String keywordExtends;
	public String keywordSuper;
	public String keywordThis;
	
	public String keywordTry;
	public String keywordCatch;
	public String keywordFinally;
	public String keywordThrow;
	public String keywordThrows;
	
	public String keywordImport;
	public String keywordVoid;
	
	public String keywordConst;
	public String keywordNative;
	public String keywordGoto;
	
	public String keywordReturn;

	// Fields of the request made by the cloud player's download path (UpsRequestHelper).
	public String ccookie;
	public String deviceModel;
	public String clientCode;
	public String encodedUtdid;
	public String userAgent;
	public String timestamp;
	public String bilisMode;
	public String http2Support;
	public String clientId;
	public String videoFormat;
	public String macAddress;
	public String appVersionCode;
	public String encodedDeviceHash;
	public String networkType;
	public String versionName;
}
