/*
 * Holds the single shared policy that decides when realtime log batches are flushed, how long a
 * realtime session lasts, and which network types may upload. applyConfig bounds and converts the
 * flush thresholds, and shouldFlush compares buffered state against them. start opens a time
 * window sized by setMaxTimeMillis; isExpired closes it lazily once the end time passes, and reset
 * clears it.
 */
package com.taobao.tao.log.upload;

import android.content.Context;
import android.util.Log;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.TLogUtils;

import java.util.Map;

public class UploadConfig {

	private static final String TAG = "this";

	private static UploadConfig INSTANCE = new UploadConfig();

	private Map<String, Integer> configValues;
	private Map<String, String> extraParams;

	/**
	 * Stays true until start runs; isExpired sets it again once the end time passes, and reset
	 * sets it as well.
	 */
	private boolean expired = true;

	private String[] networkTypes;

	private long maxTimeMillis = -1;
	private long endTimeMillis = -1;
	private long startTimeMillis = -1;

	private int logLevel = 1;

	// service端上传log的策略
	private int intervalSeconds = 30;
	private int maxLogNum = 30;
	private int maxLogSize = 200;

	public static UploadConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Takes seconds: values from 1 to 3600 become milliseconds (600 gives 600000), larger values
	 * are capped at one hour, and zero or negative values leave the current setting unchanged.
	 */
	public void setMaxTimeMillis(long maxTimeMillis) {
		if (maxTimeMillis > 0) {
			if (maxTimeMillis <= 3600) {
				this.maxTimeMillis = maxTimeMillis * 1000;
			} else {
				this.maxTimeMillis = 60 * 60 * 1000;
			}
		}
	}

	/**
	 * 由业务传入上传的过程中需要携带的额外参数。
	 */
	public void setExtraParams(Map<String, String> params) {
		extraParams = params;
	}

	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	/**
	 * 业务侧传入可以传入上传的网络类型
	 */
	public void setNetworkTypes(String[] types) {
		networkTypes = types;
	}
	
	/**
	 * 业务侧的环境配置
	 */
	public void applyConfig(Map<String,Integer> config){
		configValues = config;
		// Out-of-range values fall back to defaults: interval outside 10 to 120 becomes 30, logNum
		// outside 1 to 100 becomes 30, and logSize outside 100 to 200 becomes 200. A missing key
		// keeps the current value.
		if (configValues.containsKey("interval")) {
			intervalSeconds = configValues.get("interval");
			if(intervalSeconds > 120 || intervalSeconds < 10){
			    intervalSeconds = 30;
			}
		}
		intervalSeconds = intervalSeconds * 1000;
		if (configValues.containsKey("logNum")) {
			maxLogNum = configValues.get("logNum");
			if(maxLogNum > 100 || maxLogNum < 1){
			    maxLogNum = 30;
			}
		}
		if (configValues.containsKey("logSize")) {
			maxLogSize = configValues.get("logSize");
			if(maxLogSize > 200 || maxLogSize < 100){
			    maxLogSize = 200;
			}
		}
		maxLogSize = maxLogSize * 1024;
	}

	public void start() {
		expired = false;
		// If setMaxTimeMillis was never given a positive value, maxTimeMillis is still -1, so the
		// end time falls just before now and the first isExpired call reports expiry.
		endTimeMillis = System.currentTimeMillis() + maxTimeMillis;
		startTimeMillis = System.currentTimeMillis();
	}

	/**
	 * 清理(重置)service同步日志策略的配置信息。
	 */
	public void reset() {
		networkTypes = null;
		expired = true;
		endTimeMillis = -1;
		startTimeMillis = -1;
	}

	/**
	 * 由realtime client 调用， 决定是否需要上传日志提交给realtime service thread。
	 */
	public boolean shouldFlush(int messageBufferLength, int messageCount, long duration) {
		// Any one threshold suffices, and a threshold of zero or below is ignored. For example,
		// after applyConfig with defaults a buffer of 204800 characters or a 30000 ms gap triggers
		// a flush.
		return (maxLogNum > 0 && messageCount >= maxLogNum) || (maxLogSize > 0 && messageBufferLength >= maxLogSize)
				|| (intervalSeconds > 0 && duration >= intervalSeconds);
	}

	/**
	 * 由用户配置的类型，来控制是否需要经本次配置的条件下ws时间内是否需要向服务器传入log messages。
	 */
	public boolean isNetworkAllowed() {
		// A strategy that has run out but is not reset yet still answers, so its end can be reported.
		if(expired && endTimeMillis == -1){
			return false;
		}
		String netType = getNetworkType(LogConfig.getContext());
		if (networkTypes != null && networkTypes.length > 0) {
			for (String t : networkTypes) {
				if (t.equalsIgnoreCase(netType)) {
					return true;
				}
			}
			return false;
		}
		// 默认的业务情况下，随时都可以上传。
		if ("WIFI".equals(netType)) {
			return true;
		} else {
			// TODO 判断当前的上传是否需要用户主动的行为。默认是随时都可以
			return true;
		}
	}

	/**
	 * 当前网络
	 */
	private String getNetworkType(Context context) {
		if (context == null) {
			return null;
		}
		return TLogUtils.getNetworkType(context);
	}

	public int getLogLevel() {
		return logLevel;
	}

	/**
	 * 验证是否过期。
	 */
	public boolean isExpired() {
		// Once expired, the flag stays true until start is called again, and the clock is not
		// read.
		if (expired) {
			return true;
		} else {
			long t = System.currentTimeMillis();
			Log.i(TAG, "The remain time is : " + (endTimeMillis - t));
			if (t < endTimeMillis) {
				return false;
			} else {
				expired = true;
				return true;
			}
		}
	}
}
