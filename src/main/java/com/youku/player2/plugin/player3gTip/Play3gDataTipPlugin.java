/*
 * Shows a short text tip while video plays over mobile data, giving how many megabytes the rest of
 * the current video will use. A show request that arrives while the player is not playing is kept
 * in pendingShow and acted on at the real video start event. A new request clears it and hides the
 * tip. Each shown tip is logged to analytics, and a main-looper handler hides it three seconds
 * later.
 */
package com.youku.player2.plugin.player3gTip;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.youku.analytics.AnalyticsAgent;
import com.youku.log.DebugLog;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.PlayerControl;

import java.util.HashMap;

//3g playing bottom tip
public class Play3gDataTipPlugin extends AbsPlugin implements Play3gDataTipPresenter {

    /**
     * Full view that the constructor binds to this plugin as its presenter; every tip display goes
     * through it.
     */
    Play3gDataTipView tipView;

    private PlayerControl player;
    /**
     * Set when a show request comes before playback, consumed by onRealVideoStart and cleared by
     * onNewRequest.
     */
    private boolean pendingShow = false;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whatever thread posted
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public Play3gDataTipPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        tipView = new Play3gDataTipFullView(playerContext.getAppContext(), playerContext.getLayerManager(), mLayerId);
        tipView.setPresenter(this);
        player = playerContext.getPlayerCore();
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }


    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // Drops a pending show and hides the tip, so a tip queued for the previous request is not
        // shown for the next.
        pendingShow = false;
        if (tipView != null) {
            tipView.hide();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        if (pendingShow) {
            DebugLog.debug("Play3gDataTipPlugin", "show3gDataTip");
            showTip();
            pendingShow = false;
        }
    }

	@Subscribe(eventType = "kubus://flow/request/show_3g_data_tip", priority = 1, threadMode = ThreadMode.POSTING)
	public void show3gDataTip(Event event) {
		DebugLog.debug("Play3gDataTipPlugin", "tend to show3gDataTip");
		if (player != null && player.isPlaying()) {
            showTip();
		} else {
			pendingShow = true;
		}
	}

    private void showTip() {
        // Skips the tip when the current quality is 99 and the change-quality tip is showing, so
        // the two tips do not appear together.
        if (player.getMediaSourceInfo().getCurrentQuality() == 99 && isChangeQualityTipShowing())
            return;
        int currentQuality = player.getMediaSourceInfo().getCurrentQuality();
        int progress = player.getMediaSourceInfo().getProgress();
        int duration = player.getMediaSourceInfo().getDuration();
        long sizeCurrent = 0;
        if (player.getMediaSourceInfo().getCurrentBitStream() != null)
            sizeCurrent = player.getMediaSourceInfo().getCurrentBitStream().getSize();
        DebugLog.debug("Play3gDataTipPlugin", "show3gDataTip currentQuality=" + currentQuality + " progress=" + progress + " duration=" + duration + " sizeCurrent=" + sizeCurrent);
        // 剩余播放部分的流量，单位 M
        float videoSize = sizeCurrent * (duration - progress) * 1f / duration;
        // Scales the stream size by the unplayed share of the duration, then converts bytes to MB.
        // For example, size 104857600, duration 600000 and progress 300000 give 52428800 bytes,
        // which is 50 MB. A duration of 0 yields NaN or negative infinity, and both fail the > 0
        // tests, so the plain text is used.
        videoSize = videoSize / 1024f / 1024f;
        CharSequence dataTip;
        // Full screen uses enlarged text and its own analytics spm. A size that is not positive
        // falls back to the plain "watching over mobile data" text.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            if (videoSize > 0) {
                dataTip = Html.fromHtml("<big>正在使用移动流量,当前视频消耗<font color=#2692ff>" + Play3gUtil.formatMegabytes(videoSize) + "M</font></big>");
            } else {
                dataTip = Html.fromHtml("正在使用移动流量观看");
            }
            trackTip("a2h08.8165823.fullplayer.cellular_toast", "ShowContent", dataTip.toString());
        } else {
            if (videoSize > 0) {
                dataTip = Html.fromHtml("正在使用移动流量,当前视频消耗<font color=#2692ff>" + Play3gUtil.formatMegabytes(videoSize) + "M</font>");
            } else {
                dataTip = Html.fromHtml("正在使用移动流量观看");
            }
            trackTip("a2h08.8165823.smallplayer.cellular_toast", "ShowContent", dataTip.toString());
        }
        tipView.showTip(dataTip, ModeManager.isFullScreen(mPlayerContext));
        // Each shown tip is hidden 3000 ms after this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.hide();
            }
        }, 3 * 1000);
    }

    /**
     * Logs only when video info is available; the map carries the spm, the shown text and the
     * video and show ids.
     */
    private void trackTip(String spm, String eventName, String content) {
        if (player != null && player.getPlayVideoInfo() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("spm", spm);
            map.put("object_case", content);
            map.put("vid", player.getPlayVideoInfo().getVid());
            map.put("showid", player.getPlayVideoInfo().getShowId());
            AnalyticsAgent.trackCustomEvent("page_playpage", 2201, eventName, "", "", map);
        }
    }

    /**
     * 是否正在显示切换清晰度提示
     */
    public boolean isChangeQualityTipShowing() {
        // Asks over the event bus and reads only a 200 response, casting its body to Boolean. Any
        // exception is printed and yields false, including one from a null response or a null
        // body.
        Event event = new Event("kubus://audio/request/is_showing_change_quality_tip");
        try {
            Response response = mPlayerContext.getEventBus().request(event, null);
            if (response.code == 200) {
                return (Boolean) response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
