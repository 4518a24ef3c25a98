/*
 * Controls the top bar, showing or hiding it from screen-mode and control-visibility events and
 * keeping the title and quality label current. It also handles the view's back, speed and quality
 * clicks. The speed button is shown only on devices that isSpecialDevice accepts, and clicking it
 * steps the player through a fixed speed cycle. The title setter has no effect before inflation,
 * so onInflate copies title, speed and quality from the player core once the layout exists.
 */
package com.youku.player2.plugin.topbar;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.changequality.QualityNameUtil;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.Arrays;
import java.util.Map;

public class TopBarPlugin extends AbsPlugin implements OnInflateListener {

    private TopBarView topView;
    /**
     * Compared against Build.MODEL with exact, case-sensitive string equality.
     */
    private String[] deviceModels = {"SM-G9200", "vivo X7", "HUAWEI NXT-TL00", "OPPO R9sk", "NX563J", "OPPO R7sm", "OPPO R9s Plus", "vivo X9Plus"
            , "MI 5","MHA-AL00","PRO 6 Plus","ONEPLUS A5000"};

    public TopBarPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        topView = new TopBarView(playerContext.getAppContext(), playerContext.getLayerManager(), config.getLayer());
        topView.setController(this);
        topView.setOnInflateListener(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    public void exitFullScreen() {
        ModeManager.changeScreenMode(getPlayerContext(), 0);
    }

    protected void updateVisibility(int screenMode) {
        // Mode 0 hides the bar and every other mode shows it; exitFullScreen requests mode 0.
        if (screenMode == 0) {
            topView.hide();
        } else {
            topView.show();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer mode = (Integer) event.data;
        if (mode != null) {
            updateVisibility(mode);
        }
    }

    @Override
    public void onInflate() {
        topView.setTitle(getPlayerContext().getPlayerCore().getVideoInfo().getTitle());
        refreshSpeedLabel();
        refreshQuality();
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success",priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        Map<String, Object> info = (Map<String, Object>) event.data;
        MediaSourceInfo mSourceInfo = (MediaSourceInfo) info.get("video_url_info");
        // Requires a map with a MediaSourceInfo under "video_url_info".
        topView.setTitle(mSourceInfo.getVideoTitle());
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change"
            , "kubus://player/notification/notify_control_bottom_show_change"},priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        setControlsVisible((boolean) event.data);
    }

    public void setControlsVisible(boolean showing) {
        if (showing) {
            // Showing is also gated on ModeManager reporting full screen, so a control-show event
            // does not reveal the bar in other modes, while hiding is unconditional.
            if (ModeManager.isFullScreen(getPlayerContext())) {
                topView.show();
            }
        } else {
            topView.hide();

        }
    }

    public void cycleSpeed() {
        double playSpeed = getPlayerContext().getPlayerCore().getPlaySpeed();
        double newSpeed = playSpeed;
        // Cycles 1.2, 1.5, then 1, and a speed of 0 is treated like 1. Comparisons are exact on
        // doubles, so any other current speed is written back unchanged.
        if (playSpeed == 1 || playSpeed == 0) {
            newSpeed = 1.2;
        } else if (playSpeed == 1.2) {
            newSpeed = 1.5;
        } else if (playSpeed == 1.5) {
            newSpeed = 1;
        }
        getPlayerContext().getPlayerCore().setPlaySpeed(newSpeed);
        refreshSpeedLabel();
    }

    public void showQualityPanel() {
        getPlayerContext().getEventBus().post(new Event("kubus://function/notification/change_quality_show"));
    }

    public void refreshSpeedLabel() {
        // Hides the speed button and returns early when the device is not accepted, so no label is
        // computed.
        boolean visible = isSpecialDevice();
        topView.setSpeedVisible(visible);
        if (visible == false) {
            return;
        }
        double playSpeed = getPlayerContext().getPlayerCore().getPlaySpeed();
        // A speed of 0 shows a text label instead of a number; otherwise the double is
        // concatenated, so 1.5 becomes "1.5X" and 1 becomes "1.0X".
        String label = playSpeed == 0 ? "倍速" : getPlayerContext().getPlayerCore().getPlaySpeed() + "X";
        topView.setSpeed(label);
    }

    private void refreshQuality() {
        String qualityName = QualityNameUtil.getQualityName(getPlayerContext().getPlayerCore().getVideoInfo().getCurrentQuality());
        topView.setQuality(qualityName);
    }

    public boolean isSpecialDevice() {
        try {
            // Either RAM check returning true accepts the device before the model list is
            // consulted; any exception from the checks or the lookup yields false.
            if (MediaPlayerProxy.is3GRAM()) {
                return true;
            } else if (MediaPlayerProxy.is4GRAM()) {
                return true;
            }
            return Arrays.asList(deviceModels).contains(Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success",priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        refreshQuality();
    }
}
