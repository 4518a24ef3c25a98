/*
 * Entry point for fetching player custom info. It refreshes AppSettings.tag, stores the app id,
 * key and callback in fields that CustomInfoFetchTask reads, then starts that task.
 */
package com.youku.cloud.base;

import com.youku.cloud.utils.AppSettings;
import com.youku.cloud.utils.LoadCallback;

public class CustomInfoLoader {
	String appId;
	String appKey;
	LoadCallback callback;
	private static final String TAG = "byte";

	public void load(String appId, String appKey, LoadCallback callback) {
		AppSettings.tag = AppSettings.getTag();
		this.callback = callback;
		this.appId = appId;
		this.appKey = appKey;
		CustomInfoFetchTask fetchTask = new CustomInfoFetchTask(this);
		fetchTask.execute();
	}

}
