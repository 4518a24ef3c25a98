/*
 * Issues two kinds of network requests for playback. The first is an ad request whose URL
 * VideoUrlBuilder builds and which goes out through the shared HttpClient. The second is a UPS
 * request: request fills a KeywordTable with device, client and time fields, swaps in the
 * secondary client code, copies the matching fields into an anti-theft-chain request attached to
 * the executor, and runs it with 10-second timeouts. An ad request that throws while its URL is
 * built or sent is reported through ErrorReporter and the callback's onFailure.
 */
package com.youku.cloud.base;

import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainRequest;
import com.youku.cloud.player.YoukuProfile;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.DeviceInfo;
import com.youku.cloud.utils.HttpClient;
import com.youku.cloud.utils.StringEncoder;
import com.youku.cloud.utils.http.async.HttpCallback;
import com.youku.upsplayer.UpsCallback;
import com.youku.upsplayer.UpsRequestExecutor;
import com.youku.upsplayer.handler.UpsHttpConfig;
import com.youku.upsplayer.keyword.KeywordEntry;
import com.youku.upsplayer.keyword.KeywordTable;

public class UpsRequestHelper {

	/**
	 * Gathers keyword fields from DeviceInfo, YoukuProfile and the device utdid. clientCode here
	 * uses the primary prefix, and request overwrites it.
	 */
	private static KeywordTable buildKeywordTable(String ccookie,
			String userAgent) {
		KeywordTable keywordTable = new KeywordTable();
		keywordTable.ccookie = ccookie;
		keywordTable.deviceModel = DeviceInfo.getModel();
		// 客户端id信息
		keywordTable.clientCode = ClientCodeHelper
				.buildPrimaryCode(YoukuProfile.clientId);
		// 唯一设备标识(编码后),使用UTDeviceId
		keywordTable.encodedUtdid = StringEncoder.encode(UTDevice
				.getUtdid(AppContext.getContext()));
		// 用户代理 ：如果填写为空则代表使用默认UA信息
		if (!TextUtils.isEmpty(userAgent)) {
			// For null or empty input the field is left unset.
			keywordTable.userAgent = userAgent.trim();
		}
		// 当前的epoch(纪元)时间（时间单位为秒）。
		keywordTable.timestamp = String.valueOf(System.currentTimeMillis()
				/ 1000);
		// 自适应比特流处理模式(bilis)
		keywordTable.bilisMode = "1";
		// 支持http模式 0：不支持;1:支持HTTP2.0
		keywordTable.http2Support = "1";
		// 客户端id
		keywordTable.clientId = YoukuProfile.clientId;
		// 请求的视频播放格式 mp4:mp4 limited_mp4: 分段mp4 3gp, flv:flv,
		// 3gphd:3gp高清流;hd2:超清; standard:标清
		keywordTable.videoFormat = "standard";
		// MAC地址
		keywordTable.macAddress = DeviceInfo.getMacAddress();
		// APP的版本号
		keywordTable.appVersionCode = DeviceInfo.getAppVersionCode() + "";
		keywordTable.encodedDeviceHash = StringEncoder
				.encode(DeviceInfo.getDeviceHash());
		// 联网类型
		keywordTable.networkType = DeviceInfo.getNetworkType();
		// versionname 端版本号
		keywordTable.versionName = DeviceInfo.getVersion();

		return keywordTable;
	}

	/**
	 * 获取广告数据信息
	 */

	public static void requestAdUrl(String vid, String guid, int ccode,
			boolean ifcloud, int cpt, HttpCallback adRequestCallback) {
		// Any exception from building the URL or starting the GET is caught and ends in onFailure,
		// so adRequestCallback must be non-null.
		try {
			String url = VideoUrlBuilder.buildAdUrl(vid, guid, ccode, ifcloud,
					cpt);
			HttpClient.getInstance().get(url, null, adRequestCallback);
		} catch (Exception e) {
			// 第一个参数是当前context，第二个参数是错误类型，第三个参数是播放点，第四个参数是错误编码
			ErrorReporter.reportError(AppContext.getContext(),
					1, cpt,
					101);
			adRequestCallback.onFailure();

		}
	}

	public static void request(String ccookie, String userAgent,
			UpsCallback upsRequestCallback) {
		UpsRequestExecutor requestUps = new UpsRequestExecutor(
				AppContext.getContext(), new UpsHttpConfig());
		KeywordTable keywordTable = buildKeywordTable(ccookie, userAgent);
		// Replaces the primary code set in buildKeywordTable, so both the UPS request and the
		// anti-theft request carry the secondary prefix.
		keywordTable.clientCode = ClientCodeHelper
				.buildSecondaryCode(YoukuProfile.clientId);
		// 反盗链请求
		AntiTheftChainRequest antiTheftRequest = new AntiTheftChainRequest();
		antiTheftRequest.setRequestType(0);
		// These fields are copied from the keyword table so that both requests share the same
		// ccookie, client code, model and timestamp.
		antiTheftRequest.setCcookie(keywordTable.ccookie);
		antiTheftRequest.setClientCode(keywordTable.clientCode);
		antiTheftRequest.setDeviceModel(keywordTable.deviceModel);
		antiTheftRequest.setTimestamp(keywordTable.timestamp);
		antiTheftRequest.setContext(AppContext.getContext());
		// 设置utdid
		antiTheftRequest.setUtdid(UTDevice.getUtdid(AppContext.getContext()));
		// 设置客户端类型
		antiTheftRequest.setClientType(AntiTheftChainClientType.External);
		requestUps.setAntiTheftRequest(antiTheftRequest);
		KeywordEntry entry = new KeywordEntry();
		entry.connectTimeout = 10000;
		entry.readTimeout = 10000;
		// 自定义的用户代理
		entry.userAgent = AppContext.userAgent;
		requestUps.execute(keywordTable, null, entry, upsRequestCallback);
	}
}
