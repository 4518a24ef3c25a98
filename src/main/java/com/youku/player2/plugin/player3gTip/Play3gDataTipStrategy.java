/*
 * Decides whether playback may start over mobile data. As the player's interceptor it receives
 * each start as a Task in onResult. It either proceeds at once or holds the task while posting an
 * event that asks for the data tip or a carrier free-flow flow; continuePlay or changeQuality
 * later resumes the held task. A connectivity receiver, registered on the activity at construction
 * and unregistered on player destroy, rechecks whenever the network changes. Bus subscriptions
 * drop the held task on a new request and record when the real video starts.
 */
package com.youku.player2.plugin.player3gTip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.youku.log.DebugLog;
import com.youku.kubus.Event;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.player2.plugin.changequality.ChangeQualityManager;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.Task;

import java.util.HashMap;

public class Play3gDataTipStrategy implements IPlayerService,com.youku.playerservice.Callback2<Void>{

	private Activity activity;
	private Context context;
	PlayerControl player;
	/**
	 * Start being held while the user decides; null when nothing is pending. It is cleared on a
	 * new request and after it proceeds.
	 */
	private Task interceptCallback;
	final PlayerContext playerContext;
	/**
	 * True once the real video of the current request has started; replayForUps sends it as
	 * is_no_ad.
	 */
	private boolean videoStarted = false;
	/**
	 * The receiver reads this strategy's player and playerContext directly.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	
	public Play3gDataTipStrategy(PlayerContext playerContext) {
		this.activity = playerContext.getActivity();
		this.context = playerContext.getAppContext();
		this.player = playerContext.getPlayerCore();
		this.playerContext = playerContext;
        // Registers the subscriptions below and initialises FreeFlowChecker before any free-flow
        // check. This line requires a non-null activity.
        this.playerContext.getEventBus().register(this);
        FreeFlowChecker.getInstance().init(playerContext.getActivity().getApplication());
		registerNetworkReceiver();
	}

	private void registerNetworkReceiver() {
		// 监听网络变化
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (activity != null) {
			activity.registerReceiver(networkReceiver, mFilter);
		}
	}

	private void unregisterNetworkReceiver() {
		if (activity != null) {
			activity.unregisterReceiver(networkReceiver);
		}
	}
	
	@com.youku.kubus.Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
	public void onNewRequest(Event event) {
		interceptCallback = null;
		videoStarted = false;
	}

	/**
	 * A quality of -1, or one equal to the current quality, skips switching and resumes directly.
	 * Otherwise the quality is switched through the quality service. If playback is still
	 * interrupted by mobile data, a false result from checkNeedTip returns without resuming, and a
	 * true result falls through to continuePlay.
	 */
	public void changeQuality(int quality) {
		if (quality != -1 && quality != player.getMediaSourceInfo().getCurrentQuality()) {
			DebugLog.debug("Player3gStrategy", "changeVideoQuality");
			ChangeQualityManager qualityService = (ChangeQualityManager) playerContext.getService("video_quality_manager");
			if (qualityService != null) {
				qualityService.switchQuality(quality);
			}
			if (isInterruptedBy3g()) {
                if (!checkNeedTip()) {
                    return;
                }
			}
		}
		continuePlay();
	}

	/**
	 * Proceeds the held start and clears it so that it cannot proceed twice; with nothing held, it
	 * starts the player directly.
	 */
	public void continuePlay() {
		DebugLog.debug("Player3gStrategy", "continuePlay");
		if (interceptCallback != null) {
			interceptCallback.proceed();
			interceptCallback = null;
		} else {
			player.start();
		}
	}

	@Override
	public void onResult(Task<Void> task) {
		DebugLog.debug("Player3gStrategy", "intercept");
		interceptCallback = task;
		if (isInterruptedBy3g()) {
			DebugLog.debug("Player3gStrategy", "intercept, localInterruptCondition");
			boolean chinaUnicomFreeFlow = Play3gUtil.isChinaUnicomFreeFlow();
			boolean chinaMobileFreeFlow = Play3gUtil.isChinaMobileFreeFlow(context);
			boolean chinaTelecomFreeFlow = Play3gUtil.isChinaTelecomFreeFlow(context);
			if (!chinaUnicomFreeFlow && !chinaMobileFreeFlow && !chinaTelecomFreeFlow) {
				DebugLog.debug("Player3gStrategy", "intercept, meet3gInterruptCondition");
				postPlay3gTipPending();
				DebugLog.debug("Player3gStrategy", "intercept, meet3gInterruptCondition done");
			} else if (chinaMobileFreeFlow) {
				DebugLog.debug("Player3gStrategy", "intercept chinaMobileFreeFlow");
				playerContext.getEventBus().post(new Event("kubus://flow/request/china_mobile_pengding_start"));
				DebugLog.debug("Player3gStrategy", "intercept chinaMobileFreeFlow done");
			} else if (chinaTelecomFreeFlow) {
				DebugLog.debug("Player3gStrategy", "intercept ChinaTelecomFreeFlow");
				interceptCallback = null;
				task.proceed();
			} else if (chinaUnicomFreeFlow) {
				DebugLog.debug("Player3gStrategy", "intercept, chinaUnicomFreeFlow");
				playerContext.getEventBus().post(new Event("kubus://flow/request/china_unicom_pengding_start"));
				DebugLog.debug("Player3gStrategy", "intercept, chinaUnicomFreeFlow done");
			}
		} else {
			interceptCallback = null;
			task.proceed();
		}
	}

	private void replayForUps() {
		DebugLog.debug("Player3gStrategy", "replayForUPS");
		// Reads the position before stopping so the replay request resumes there. is_no_ad becomes
		// true once the real video has started.
		int time = player.getCurrentPosition();
		// 先停止，再请求重播
		player.stop();
		Event event = new Event("kubus://player/request/request_player_replay");
		HashMap<String, Object> replayExtraData = new HashMap<String, Object>();
		replayExtraData.put("time", time);
		replayExtraData.put("is_no_ad", videoStarted);
		event.data = replayExtraData;
		playerContext.getEventBus().post(event);
		DebugLog.debug("Player3gStrategy", "replayForUPS done");
	}

	/**
	 * Reached from the network receiver when the network switches to cellular during playback.
	 */
	final void show3gTipIfNeeded() {
		if (checkNeedTip()) {
			postPlay3gTipPending();
		}
	}

	private void postPlay3gTipPending() {
		playerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_pengding_start"));
	}

	@com.youku.kubus.Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
	public void onDestroy(Event event) {
		DebugLog.debug("Player3gStrategy", "onDestroy");
		release();
	}

	/**
	 * Unregisters the connectivity receiver; onDestroy calls it.
	 */
	public void release() {
		unregisterNetworkReceiver();
	}

	/**
	 * Returns true only when playback is interrupted by mobile data and no free flow applies. Wo
	 * or Changshi free flow posts the unicom request, and any carrier free flow triggers
	 * replayForUps; both cases return false. No interruption also returns false.
	 */
	private boolean checkNeedTip() {
		if (isInterruptedBy3g()) {
			if (Play3gUtil.isChinaUnicomOrChangshiFreeFlow()) {
				playerContext.getEventBus().post(new Event("kubus://flow/request/china_unicom_pengding_start"));
				return false;
			}
			if (Play3gUtil.isChinaUnicomFreeFlow()
					|| Play3gUtil.isChinaMobileFreeFlow(context)
					|| Play3gUtil.isChinaTelecomFreeFlow(context)) {
				replayForUps();
				return false;
			}
			return true;
		}
		return false;
	}

	@com.youku.kubus.Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
	public void onRealVideoStart(Event event) {
		videoStarted = true;
	}

	/**
	 * A downloading video with more than a second left is never interrupted. Otherwise playback is
	 * interrupted when some network is connected, the active network is not Wi-Fi, and the video
	 * is either not cached or still downloading. For example, a cached video that is not
	 * downloading returns false on cellular. The video info request must return non-null.
	 */
	public boolean isInterruptedBy3g() {
		VideoUrlInfo videoUrlInfo = Play3gUtil.getYoukuVideoInfo(playerContext);
		DebugLog.debug("Player3gStrategy", "is3GInterrupt iscached\uff1a" + videoUrlInfo.getPlayerInfo().isCached());
		DebugLog.debug("Player3gStrategy", "is3GInterrupt isdownloading\uff1a" + videoUrlInfo.getPlayerInfo().isDownloading());
		if (videoUrlInfo.getPlayerInfo().isDownloading() && hasRemainingPlayback()) {
			DebugLog.debug("Player3gStrategy", "is3GInterrupt: play download");
			return false;
		}
		return Play3gUtil.isNetworkAvailable(context)
			&& !Play3gUtil.isOnWifi(context)
			&& (!videoUrlInfo.getPlayerInfo().isCached() || videoUrlInfo.getPlayerInfo().isDownloading());
	}
	
	/**
	 * Compares progress with the video-info duration minus 1000. A duration of 60000 and progress
	 * of 59500 give 59500 < 59000, which is false.
	 */
	private boolean hasRemainingPlayback() {
		// 播放进度距结尾还有超过1秒
		return player.getMediaSourceInfo().getProgress() < Play3gUtil.getYoukuVideoInfo(playerContext).getDuration() - 1000;
	}

}
