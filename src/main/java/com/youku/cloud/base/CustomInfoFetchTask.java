/*
 * Background task that downloads a player custom-info JSON document for the owning
 * CustomInfoLoader's app id and key, then parses it and reports the outcome to the loader's
 * callback. doInBackground calls fetchInfo at most twice and stops early when there is no network.
 * fetchInfo also updates the shared VideoUrlBuilder.playTimeOffset from the server Date header,
 * and forces one retry when the first request reveals a large clock shift. onPostExecute turns the
 * stored responseBody into either onLoaded or onFailed.
 */
package com.youku.cloud.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.module.PlayerCustomInfo;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.NetworkUtils2;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.cloud.utils.http.async.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class CustomInfoFetchTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		// 最多请求两次，无网络时直接结束
		// 请求数据
		startRequest: while (retryCount < 2) {
			// With no network the loop ends with a null body, which onPostExecute reports as
			// failure.
			if (!NetworkUtils2.isNetworkAvailable()) {
				resultMessage = "无网络连接";
				responseBody = null;
				break startRequest;
			}
			// Each failed attempt counts toward the two-try limit; for example, the clock-offset
			// rejection on try 0 leaves exactly one more try.
			if (!fetchInfo()) {
				retryCount++;
				continue startRequest;
			}
			break startRequest;
		}
		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		// A null or empty body, as left by the no-network path, by an exception or by an attempt
		// that never read the stream, is reported as failure without parsing.
		if (!TextUtils.isEmpty(responseBody)) {
			customInfo = parseCustomInfo(responseBody);
			if (customInfo != null) {
				owner.callback.onLoaded(customInfo);
			} else {
				owner.callback.onFailed();
			}
		} else {
			owner.callback.onFailed();
		}

	}

	final CustomInfoLoader owner;
	private PlayerCustomInfo customInfo;
	private int retryCount = 0;
	private String resultMessage;
	private String responseBody;
	private String requestUrl;

	CustomInfoFetchTask(CustomInfoLoader owner) {
		this.owner = owner;
	}

	private boolean fetchInfo() {
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		boolean connected = false;
		try {
			requestUrl = VideoUrlBuilder.buildPlayerUrl(owner.appId,
					owner.appKey);
			URL url = new URL(com.youku.playerservice.data.request.service.UpsNetworkClient.withServer(requestUrl));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			// 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
			connection.setInstanceFollowRedirects(true);

			connection.setRequestMethod("GET");

			connection.setRequestProperty("User-Agent", AppContext.userAgent);
			connection.connect();
			// Any status other than 200 counts as a failed attempt.
			connected = (connection.getResponseCode() == 200);
			if (!connected)
				return false;
			// 根据服务器时间纠正本地时间偏差，首次请求偏差过大时重新请求
			long serverTime = connection.getHeaderFieldDate("Date", 0) / 1000;
			long current = System.currentTimeMillis() / 1000;
			android.util.Log.e("testuser", "PlayerCustomInfoManager: time--> " + serverTime
					+ "current:" + current);
			// serverTime is the Date header in seconds, or 0 when the header is absent, in which
			// case no correction happens.
			if (serverTime > 0) {
				long offset = serverTime - current;
				// The offset is stored only when it differs from the stored one by more than 300
				// s. For example, a server 1000 s ahead with a stored offset of 0 gives |1000-0| >
				// 300, so the offset becomes 1000 and the first try is dropped so that it gets
				// retried.
				if (Math.abs(offset - VideoUrlBuilder.playTimeOffset) > 5 * 60) {
					VideoUrlBuilder.playTimeOffset = offset;
					if (retryCount == 0) {
						return false;
					}
				}

			}
			inputStream = connection.getInputStream();

			responseBody = readStream(inputStream);
			resultMessage = "";

			// An attempt succeeds only when the body is non-empty and either starts with '{' or
			// ends with '}'.
			return !TextUtils.isEmpty(responseBody)
					&& (responseBody.startsWith("{") || responseBody
							.endsWith("}"));

		} catch (Exception e) {
			// An exception leaves an empty body, which becomes a failure unless a later try
			// succeeds.
			responseBody = "";
			resultMessage = e.toString();
			e.printStackTrace();
			return false;
		} finally {
			// The stream and the connection are closed on every exit path, including the early
			// returns above.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable t) {
					// Nothing to do here
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable t) {
					// Nothing to do here
				}
			}
		}
	}

	/**
	 * Reads the stream line by line, adding '\n' after each line. Any read error returns an empty
	 * string and discards the data read so far.
	 */
	private String readStream(InputStream inputStream) {
		try {
			BufferedReader bufferedReader = null;
			StringBuilder stringbuilder = new StringBuilder();
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				stringbuilder.append(line).append('\n');
			}
			return stringbuilder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null both when fastjson throws and when ValidateUtil rejects the object, so callers
	 * see a single failure signal.
	 */
	private PlayerCustomInfo parseCustomInfo(String responseJsonString) {
		try {
			PlayerCustomInfo customInfo = JSON.parseObject(responseJsonString,
					PlayerCustomInfo.class);
			if (ValidateUtil.isValid(customInfo)) {
				return customInfo;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

}
