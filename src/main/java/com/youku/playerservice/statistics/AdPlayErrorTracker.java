/*
 * Collects ad playback failures for one playback session and reports them through
 * MotuVideoPlayerMonitor. onAdResponse parses the ad payload into adInfo and classifies it into
 * adType, and routes a nonzero ad error code to onUpsError. The pre-roll and mid-roll start and
 * end callbacks track which ad is playing and where currentAdIndex points, while onAdPlayError
 * fills errorInfo with the failing ad, the code and network details. Nothing is sent when the
 * error happens: the next onVvBegin commits what was gathered, then resets the counters and the
 * error flag.
 */
package com.youku.playerservice.statistics;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuAdPlayErrorInfo;
import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.ad.AdvInfo;
import com.youku.playerservice.ad.AdvInfoParser;
import com.youku.playerservice.ad.VideoAdvInfo;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.util.DeviceIdUtil;
import com.youku.uplayer.PlayerErrorMsg;

import java.util.HashMap;
import java.util.Iterator;

public class AdPlayErrorTracker {

	private int videoAdCount; // 广告返回的视频数
	private int adCount = 0; // 广告视频总数
	private int adFailCount = 0; // 广告失败的数量
	private int adFailExposure; // 广告曝光数量
	private TrackSession config;
	private boolean preAdStarted;
	private VideoAdvInfo adInfo;
	/**
	 * "-1" means no failing ad has been recorded yet this session; recordFirstAdVid writes here
	 * only while it still holds that value, and onVvBegin restores it.
	 */
	private String adVid = "-1"; // 第一个失败的广告id
	/**
	 * Position in adInfo.VAL of the ad now playing. It is advanced by onPreAdEnd and by
	 * onAdPlayError when extra is 31404, and reset to 0 by onVvBegin.
	 */
	private int currentAdIndex = 0; // 当前广告序号
	/**
	 * Set only by onAdResponse and not cleared by onVvBegin, so it keeps the last classified
	 * response.
	 */
	private TrackAdType adType = TrackAdType.EMPTY;
	private MotuAdPlayErrorInfo errorInfo;
	private MotuAdPlayErrStatisticsInfo errorStatistics;
	private MotuAdPlayErrorInfo skipErrorInfo;
	private MotuAdPlayErrStatisticsInfo skipErrorStatistics;

	private Context context;

	/**
	 * Last parsed error detail, kept across calls and sessions; onAdPlayError reads URL, IP, via
	 * and connList from it.
	 */
	private PlayerErrorMsg errorMsg;
	private String reqAd;

	private boolean midAdStarted;
	private boolean isError = false; // 标志位，是否有广告错误
	private boolean skipAdError = false; // 是否提交跳过广告的统计

	/**
	 * The two skip objects are created only here and are never replaced, so their fields carry
	 * over from one session to the next.
	 */
	public AdPlayErrorTracker(PlayerTrack playerTrack, TrackSession config) {
		this.config = config;
		errorInfo = new MotuAdPlayErrorInfo();
		errorStatistics = new MotuAdPlayErrStatisticsInfo();
		skipErrorInfo = new MotuAdPlayErrorInfo();
		skipErrorStatistics = new MotuAdPlayErrStatisticsInfo();
		context = playerTrack.getActivity();
	}

	public void onVvBegin() {
		DebugLog.debug("NewAdTrack", "-----> onVVBegin.");

		// Both commits run at the start of the next playback, so everything collected belongs to
		// the previous one. The error state and counters are then cleared for the new session.
		commitAdPlayErrorStatistics();
		commitSkipAdPlayError();
		isError = false;
		adCount = 0;
		adFailCount = 0;
		adFailExposure = 0;
		adVid = "-1";
		currentAdIndex = 0;
		// New objects drop the previous session's adType, adPhase, adErrorCode and extInfoData.
		// adInfo and adType are not reset here.
		errorInfo = new MotuAdPlayErrorInfo();
		errorStatistics = new MotuAdPlayErrStatisticsInfo();
	}

	/**
	 * True while either a pre-roll or a mid-roll is playing; shouldIgnoreError uses this to accept
	 * some codes only during ad playback.
	 */
	public boolean isAdStarted() {
		return preAdStarted || midAdStarted;
	}

	public void onPreAdStart(int index) {
		preAdStarted = true;

		// The index argument is not used; currentAdIndex advances when a pre-roll ends.
		if (adInfo != null) {
			// adCount is filled only while it is still 0, so the first pre-roll start of a session
			// fixes it to the size of VAL.
			if (adInfo.VAL != null && adCount == 0) {
				adCount = adInfo.VAL.size();
			}

			errorInfo.isOnline = "1";

			// 跳过的统计
			skipErrorInfo.adErrorType = "4"; // 4 跳过广告
			skipErrorInfo.adPhase = "前贴"; // 跳过前贴
			// The skip record's adType comes from the first ad in VAL, not from the ad at
			// currentAdIndex.
			AdvInfo adv = getFirstAdvInfo(adInfo);
			if (adv != null) {
				skipErrorInfo.adType = isTrueView(adv) ? "trueview" : "视频";
			}
		}
		skipAdError = false;
		DebugLog.debug("NewAdTrack", "----------------onPreAdStart ----->");
		DebugLog.debug("NewAdTrack", "onPreAdStart -----> mCurrentADIndex :" + currentAdIndex);
		DebugLog.debug("NewAdTrack", "<-----onPreAdStart ----------------");
	}

	public void onPreAdEnd(int index) {
		preAdStarted = false;
		// Incremented once per pre-roll end, so after the first ad it points at the next entry
		// of VAL.
		currentAdIndex++;
		DebugLog.debug("NewAdTrack", "----------------onPreAdEnd ------------");
	}

	public void onMidAdStart(int index) {
		DebugLog.debug("NewAdTrack", "----------------onMidAdStart ------------");
		midAdStarted = true;
	}

	public void onMidAdEnd(int index) {
		DebugLog.debug("NewAdTrack", "----------------onMidAdEnd ------------");
		midAdStarted = false;
	}

	/**
	 * Always returns false. It exits early on null video or source info, or when shouldIgnoreError
	 * rejects the code. Example: VAL has 3 ads, currentAdIndex is 0 and extra is 31404. adv is
	 * taken as VAL[0] before the index moves to 1, adFailCount becomes 1, adCount becomes 3,
	 * adErrorCode becomes "31404" and adVid becomes VAL[0].VID.
	 */
	public boolean onAdPlayError(MediaPlayer mp, int framework_err, int impl_err, int extra, Object errorDetail, PlayVideoInfo videoInfo, MediaSourceInfo sourceInfo) {
		if (videoInfo == null || sourceInfo == null)
			return false;
		// 忽略的错误码
		if (!shouldIgnoreError(framework_err))
			return false;

		if (errorDetail != null) {
			// errorMsg is kept across calls, so an error without errorDetail reuses the previous message's
			// URL and IP.
			errorMsg = PlayerErrorMsg.creat(String.valueOf(errorDetail));
		}
		AdvInfo adv = null;
		// The bounds check leaves adv null once the index has run past VAL, so the type and
		// first-vid updates below are skipped.
		if (adInfo != null && adInfo.VAL != null && currentAdIndex < adInfo.VAL.size()) {
			adv = adInfo.VAL.get(currentAdIndex);
		}

		if (extra == 31404) {
			currentAdIndex += 1;
		}

		// 失败广告数
		adFailCount++;

		// 广告类型
		if (adv != null) {
			errorInfo.adType = isTrueView(adv) ? "trueview" : "视频";
		}
		if (adCount == 0 && adInfo != null && adInfo.VAL != null) {
			adCount = adInfo.VAL.size();
		}
		
		errorInfo.adErrorCode = String.valueOf(extra);
		
		// 是否请求广告
		errorInfo.isReqAd = reqAd;

		errorInfo.isOnline = String.valueOf(1);
		
		// 首次错误广告视频id
		recordFirstAdVid(adv);

		// isError is set only on this branch, so a playback error for an ad whose P is not "7"
		// fills errorInfo but is committed only if onUpsError also ran in this session.
		if (adInfo != null && !TextUtils.isEmpty(adInfo.P) && adInfo.P.equals("7")) {
			isError = true;
			errorInfo.adErrorType = "4";
			errorInfo.adPhase = "前贴";
		}

		// A new map replaces any extInfoData that onUpsError built earlier, so its sessionId is
		// rewritten below.
		errorInfo.extInfoData = new HashMap<String, String>();
		String psid = sourceInfo != null ? sourceInfo.getPsid() : "";
		// Falls back to the device id when the source has no psid; onUpsError uses the same rule.
		if (TextUtils.isEmpty(psid)) {
			psid = DeviceIdUtil.deviceId;
		}

		errorInfo.extInfoData.put("sessionId", psid);

		// CDN类型
		errorInfo.extInfoData.put("isCDN", config.getCdnType(sourceInfo.getPlayerConfig()));
		errorInfo.extInfoData.put("URL", errorMsg != null ? errorMsg.URL : "");

		try {
			String ip = errorMsg != null ? errorMsg.IP : "";
			errorInfo.extInfoData.put("cdnIP", errorMsg != null ? ip : "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		errorInfo.extInfoData.put("via", errorMsg != null ? errorMsg.via : "");
		errorInfo.extInfoData.put("connList", errorMsg != null ? errorMsg.connList : "");
		DebugLog.debug("NewAdTrack", "----------------onAdPlayError ----->");
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> mCurrentADIndex :" + currentAdIndex);
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> mAdFailCount :" + adFailCount);
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> isOnline :" + errorInfo.isOnline);
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> mFirErrorAdvid :" + adVid);
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> mExtInfo.adErrorCode :" + errorInfo.adErrorCode);
		DebugLog.debug("NewAdTrack", "onAdPlayError -----> extInfoData :" + (errorInfo.extInfoData != null ? errorInfo.extInfoData.toString() : ""));
		DebugLog.debug("NewAdTrack", "<-----onAdPlayError ----------------");
		return false;
	}

	private boolean shouldIgnoreError(int framework_err) {
		// Returns true for 2005, 2205, 1110 and 2200 at any time. 1006 is accepted only during a
		// pre or mid ad, 2201 only during a mid ad, and 1002, 1008 and 2004 only while any ad is
		// playing.
		return framework_err == 2005 || framework_err == 2205 || framework_err == 1110 || framework_err == 2200 || (framework_err == 1006 && isAdStarted()) || (framework_err == 2201 && isMidAdStarted())
				|| (framework_err == 1002 && (isAdStarted() || isMidAdStarted())) || (framework_err == 1008 && (isAdStarted() || isMidAdStarted())) || (framework_err == 2004 && (isAdStarted() || isMidAdStarted()));
	}

	/**
	 * Returns false as soon as any entry's AT equals "76". A null or empty VAL counts as not a
	 * picture ad.
	 */
	private boolean isNotPictureAd(VideoAdvInfo videoAdvInfo) {
		if (videoAdvInfo != null && videoAdvInfo.VAL != null) {
			int n = videoAdvInfo.VAL.size();
			if (n == 0)
				DebugLog.debug("NewAdTrack", "全屏广告VC:为空");
			for (int i = 0; i < n; ++i) {
				if (videoAdvInfo.VAL.get(i).AT.equals("76"))
					return false; // 是图片广告
			}
		}
		return true;
	}

	/**
	 * Classification order: a null parse gives TIMEOUT, a picture ad gives PICTURE, a non-empty
	 * VAL gives VIDEO, and VIDEO is raised to TRUE_VIEW if any entry passes isTrueView. An empty
	 * VAL leaves adType at its previous value.
	 */
	public void onAdResponse(MediaSourceInfo info) {
		if (info.getVideoInfo() == null) {
			return;
		}
		this.adInfo = AdvInfoParser.parseAdvInfo(info.getVideoInfo().getAd());

		if (adInfo == null) {
			adType = TrackAdType.TIMEOUT;
		} else if (isNotPictureAd(adInfo)) {
			if (adInfo != null && adInfo.VAL != null) {
				videoAdCount = adInfo.VAL.size();
				if (!adInfo.VAL.isEmpty()) {
					adType = TrackAdType.VIDEO;

					Iterator<AdvInfo> iterator = adInfo.VAL.iterator();

					while (iterator.hasNext()) {
						AdvInfo adv = iterator.next();
						if (isTrueView(adv)) {
							adType = TrackAdType.TRUE_VIEW;
							break;
						}
					}
				}
			}
		} else {
			adType = TrackAdType.PICTURE;
		}

		// A parsed response that carries a nonzero errorCode is reported as an ups-phase error,
		// with an empty PlaybackInfo as the fallback source of the code.
		if (adInfo != null && adInfo.errorCode != 0) {
			onUpsError(info, new PlaybackInfo(null));
		}
	}

	/**
	 * errorCode 62001 or 62002 gives type "2" with that code, for example adErrorCode "62001". Any
	 * other code with a PlaybackInfo gives type "1" and the playback index. With neither, the type
	 * keeps its old value and the code is "0".
	 */
	public void onUpsError(MediaSourceInfo mediaSourceInfo, PlaybackInfo playbackInfo) {
		int errorCode = 0;
		if (adInfo != null) {
			errorCode = adInfo.errorCode;
		}

		int reportedCode = 0;
		if (errorCode == 62001 || errorCode == 62002) {
			errorInfo.adErrorType = "2";// 广告服务错误
			reportedCode = errorCode;
		} else if (playbackInfo != null) {
			errorInfo.adErrorType = "1";// ups其他错误
			reportedCode = playbackInfo.getIndex();
		}

		errorInfo.adPhase = "前贴";
		isError = true;
		errorInfo.isOnline = "1";
		errorInfo.adErrorCode = String.valueOf(reportedCode);
		errorInfo.isReqAd = reqAd;

		// Replaces extInfoData, so URL and CDN details stored by an earlier onAdPlayError are
		// dropped and only sessionId remains.
		errorInfo.extInfoData = new HashMap<String, String>();
		String psid = mediaSourceInfo != null ? mediaSourceInfo.getPsid() : "";
		if (TextUtils.isEmpty(psid)) {
			psid = DeviceIdUtil.deviceId;
		}
		errorInfo.extInfoData.put("sessionId", psid);
		DebugLog.debug("NewAdTrack", "----------------onUpsError ----->");
		DebugLog.debug("NewAdTrack", "onUpsError -----> errorCode :" + errorInfo.adErrorCode);
		DebugLog.debug("NewAdTrack", "onUpsError -----> adErrorType :" + errorInfo.adErrorType);
		DebugLog.debug("NewAdTrack", "onUpsError -----> sessionId :" + (errorInfo.extInfoData != null ? errorInfo.extInfoData.get("sessionId") : ""));
		DebugLog.debug("NewAdTrack", "<-----onUpsError ----------------");
	}

	/**
	 * Runs only from onVvBegin. With isError false, nothing is sent and the gathered fields are
	 * then discarded by the reset.
	 */
	private void commitAdPlayErrorStatistics() {
		DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> isError: " + isError);
		if (isError) {
			// 是否VIP用户
			errorInfo.isVip = config.isVip() ? "1" : "0";

			// The map is created here when neither error path built one, so adVid can always be
			// attached.
			if (errorInfo.extInfoData == null) {
				errorInfo.extInfoData = new HashMap<String, String>();
			}
			errorInfo.extInfoData.put("adVid", adVid);

			errorStatistics.adCount = adCount;
			errorStatistics.adFailCount = adFailCount;
			errorStatistics.adFailExposure = adFailExposure;
			// 提交广告错误,当信息填充完成后，调用commitAdPlayErrinfoStatistics方法
			MotuVideoPlayerMonitor.commitAdPlayErrinfoStatistics(errorInfo, errorStatistics);
			DebugLog.debug("NewAdTrack", "----------------commitAdPlayErrinfoStatistics ----->");
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adErrorType :" + errorInfo.adErrorType);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adErrorCode :" + errorInfo.adErrorCode);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> isOnline :" + errorInfo.isOnline);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> isVip :" + errorInfo.isVip);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adVid :" + adVid);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adPhase :" + errorInfo.adPhase);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adType :" + errorInfo.adType);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adCount :" + errorStatistics.adCount);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adFailCount :" + errorStatistics.adFailCount);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> isReqAd :" + errorInfo.isReqAd);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> adFailExposure :" + errorStatistics.adFailExposure);
			DebugLog.debug("NewAdTrack", "<-----commitAdPlayErrinfoStatistics ----------------");
		}

	}

	/**
	 * Sends the skip record with the fields set in onPreAdStart and the current VIP state.
	 */
	private void commitSkipAdPlayError() {
		if (skipAdError) {
			skipErrorInfo.isVip = config.isVip() ? "1" : "0";
			MotuVideoPlayerMonitor.commitAdPlayErrinfoStatistics(skipErrorInfo, skipErrorStatistics);
			DebugLog.debug("NewAdTrack", "----------------commitSkipAdPlayError ----->");
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adErrorType :" + skipErrorInfo.adErrorType);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adErrorCode :" + skipErrorInfo.adErrorCode);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> isOnline :" + skipErrorInfo.isOnline);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> isVip :" + skipErrorInfo.isVip);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adPhase :" + skipErrorInfo.adPhase);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adType :" + skipErrorInfo.adType);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adCount :" + skipErrorStatistics.adCount);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adFailCount :" + skipErrorStatistics.adFailCount);
			DebugLog.debug("NewAdTrack", "commitAdPlayErrinfoStatistics -----> isReqAd :" + skipErrorInfo.isReqAd);
			DebugLog.debug("NewAdTrack", "commitSkipAdPlayError -----> adFailExposure :" + skipErrorStatistics.adFailExposure);
			DebugLog.debug("NewAdTrack", "<-----commitSkipAdPlayError ----------------");
		}
	}

	private AdvInfo getFirstAdvInfo(VideoAdvInfo adInfo) { // 获取第一个广告
		// Returns null for a null response, a null VAL or an empty VAL.
		return adInfo != null && adInfo.VAL != null && adInfo.VAL.size() != 0 ? adInfo.VAL.get(0) : null;
	}

	private boolean isTrueView(AdvInfo adv) {
		// An ad counts as trueview when its EM block has a SKIP or a VIEW entry.
		return adv != null && adv.EM != null && (adv.EM.SKIP != null || adv.EM.VIEW != null);
	}

	private void recordFirstAdVid(AdvInfo adv) {
		// Keeps only the first failing ad's VID; later failures in the same session leave it
		// unchanged.
		if (adv != null && "-1".equals(adVid)) {
			adVid = adv.VID;
		}
	}

	public boolean isMidAdStarted() {
		return midAdStarted;
	}

	public TrackAdType getAdType() {
		return adType;
	}
}
