/*
 * Shows a short notice while the player changes quality. An on_change_quality event with
 * quality_mode 2 builds an HTML message naming the target quality and shows it on the UI thread
 * through QualityTipView. That message stays until a quality-change success replaces it with the
 * finished text, which carries no quality label because dismissTip passes -1. The finished text
 * hides itself 1500 ms later. A bus request can turn the notice off, player release hides it, and
 * player destroy unregisters the plugin from the bus.
 */
package com.youku.player2.plugin.changequalitytip;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.log.DebugLog;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.playerservice.PlayerControl;

import java.util.HashMap;

public class ChangeQualityTipPlugin extends AbsPlugin {
    private boolean switching;
    private PlayerControl playerCore;
    QualityTipView tipView;
    private boolean pending = false;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread calls
     * showQualityTip.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    CharSequence tipText;
    private Activity activity;
    private boolean tipEnabled = true; // 清晰度切换提示功能是否开启

    public ChangeQualityTipPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        mAttachToParent = true;
        this.mPlayerContext = playerContext;
        tipView = new QualityTipView(mContext, mPlayerContext.getLayerManager(), mLayerId);
        tipView.setListener(this); // 事件监听器
        activity = mPlayerContext.getActivity();
        playerCore = mPlayerContext.getPlayerCore();
        this.mPlayerContext.getEventBus().register(this);
    }

    /**
     * 屏幕模式变化
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // Only modes 1 and 2 count as full screen; any other non-null value matches no case and is
        // ignored.
        Integer data = (Integer) event.data;
        if (data == null) {
            return;
        }
        switch (data) {
            case 0:
                onFullScreenChanged(false);
                break;
            case 1:
            case 2:
                onFullScreenChanged(true);
                break;
        }
    }

    /**
     * 全屏发生了改变，重新设置状态
     */
    private void onFullScreenChanged(boolean isFullScreen) {

    }

    /**
     * 显示清晰度切换提示
     */
    public void showQualityTip(boolean switching, int oldQuality, int newQuality) {
        if (playerCore.getMediaSourceInfo() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // In full screen a leading prefix is added, and it differs with switching.
        if (ModeManager.isFullScreen(mPlayerContext)) { // 全屏
            if (switching) {
                sb.append("提醒您");
            } else {
                sb.append("提醒");
            }
        }

        if (switching) {
            sb.append("正在切换到");
        } else {
            sb.append("您已切换到");
        }
        // Each known code opens a font tag with its own colour and appends a label; 99 uses a
        // different colour from the other codes. Any other code, such as the -1 from dismissTip,
        // adds no label, so the message is just the action text.
        switch (newQuality) {
            case 0:
                sb.append("<font color=#2fb3ff>");
                sb.append("超清");
                break;
            case 1:
                sb.append("<font color=#2fb3ff>");
                sb.append("高清");
                break;
            case 2:
                sb.append("<font color=#2fb3ff>");
                sb.append("标清");
                break;
            case 5:
                sb.append("<font color=#2fb3ff>");
                sb.append("省流");
                break;
            case 99:
                sb.append("<font color=#c1a161>");
                sb.append("杜比");
                break;
            default:
                break;
        }
        sb.append("</font>");
        if (switching) {
            sb.append("，请稍后...");
        }

        DebugLog.debug("PluginChageQuality", "show smooth quality,sb=" + sb.toString());
        tipText = Html.fromHtml(sb.toString());
        this.switching = switching;

        // A finishing activity gets no tip and no delayed hide, though tipText and switching are
        // already updated.
        if (activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // Removes every pending runnable and message on the handler, including an
                    // earlier delayed hide, before the new text is shown.
                    handler.removeCallbacksAndMessages(null);
                }

                showTipText(tipText);
            }
        });

        // Only the finished message schedules a hide; a switching message stays until dismissTip
        // replaces it. Example: on success the tip changes to the done text and disappears after
        // 1500 ms.
        if (!switching && (handler != null)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipView.isShow()) {
                        tipView.hide();
                    }
                }
            }, 1500);
        }
    }

    final void showTipText(CharSequence text) {
        tipView.showTip(text);
    }

    /**
     * 切换清晰度
     */
    @Subscribe(eventType = {"kubus://player/notification/on_change_quality"}, threadMode = ThreadMode.POSTING)
    public void onChangeVideoQuality(Event event) {
        if (!tipEnabled) {
            DebugLog.debug("ChangeQualityTipPlugin", "onChangeVideoQuality, tip disabled, return");
            return;
        }

        HashMap map = (HashMap) event.data;
        // Each of the three values is cast straight to int, so quality_mode, from_quality and
        // to_quality must all be present as Integers.
        int qualityMode = Integer.valueOf((int) map.get("quality_mode"));
        int from_quality = Integer.valueOf((int) map.get("from_quality"));
        int to_quality = Integer.valueOf((int) map.get("to_quality"));

        if (qualityMode == 2) {
            showQualityTip(true, from_quality, to_quality);
        }
    }

    /**
     * 启用/禁用Tip
     */
    @Subscribe(eventType = "kubus://quality/request/quality_tip_enable", threadMode = ThreadMode.POSTING)
    public void setEnable(Event event) {
        // The event data must be a Boolean. The flag is checked only in onChangeVideoQuality, so
        // disabling it does not hide a tip already on screen.
        tipEnabled = (boolean) event.data;
    }

    public void dismissTip() {
        // Acts only while a tip is visible: it swaps in the finished message, which then hides
        // itself after 1500 ms.
        if (tipView.isShow()) {
            showQualityTip(false, -1, -1);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        dismissTip();
    }

    /**
     * player release
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        tipView.hide();
    }

    /**
     * 销毁时，注销事件监听
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            // After this no bus event reaches the plugin, including later show or dismiss
            // triggers.
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    /**
     * control bar visibility change
     */
    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_top_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
    }


}
