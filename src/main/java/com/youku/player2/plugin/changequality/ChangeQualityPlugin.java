/*
 * Connects the quality list UI to the player core and the event bus. A show event makes the list
 * view visible and then fills it from the current media source info through QualityListBuilder. A
 * tap in the list comes back through onQualitySelected, which asks the player core to select that
 * stream's key and hides the list. Back presses and a change to screen mode 0 close an open list.
 * The screen-mode handler and QualityViewTouchListener also post a request to show the control bar
 * after hiding it.
 */
package com.youku.player2.plugin.changequality;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.support.QualityListBuilder;
import com.youku.player2.videoinfo.PlayerVideoInfo;
import com.youku.playerservice.PlayerControl;

import java.util.List;

public class ChangeQualityPlugin extends AbsPlugin implements OnInflateListener {
    public PlayerControl playerCore = mPlayerContext.getPlayerCore();
    private QualityListView qualityView;

    public ChangeQualityPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        qualityView = new QualityListView(playerContext.getAppContext(), playerContext.getLayerManager(), mLayerId);
        qualityView.setPlugin(this);
        mAttachToParent = true;
        // Registration lets the @Subscribe methods below receive bus events; it comes after
        // qualityView is built because every handler uses it.
        mPlayerContext.getEventBus().register(this);
    }

    /**
        从player值中更新清晰度列表
     */
    public void refreshQualities() {
        // Without media source info the list keeps whatever entries it already had, or none on
        // first use.
        if (playerCore.getMediaSourceInfo() != null) {
            List<PlayerVideoInfo> qualityList = QualityListBuilder.buildQualityList(playerCore.getMediaSourceInfo());
            qualityView.setQualities(qualityList);
        }
    }

    /**
        显示清晰度视图
     */
    @Subscribe(eventType = "kubus://function/notification/change_quality_show", priority = 1, threadMode = ThreadMode.POSTING)
    public void show(Event event) {
        qualityView.show();
        // Runs after show because QualityListView creates its adapter only in onInflate, and
        // setQualities writes to that adapter.
        refreshQualities();
    }

    /**
        显示控制栏
     */
    public void requestShowControl() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
    }

    /**
        当清晰度列表被点击时，选择这些格式
     */
    public void onQualitySelected(PlayerVideoInfo bean) {
        playerCore.selectStream(bean.getStreamKey(), true);
        qualityView.hide();
    }

    /**
        返回事件
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 440, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event event) {
        if (qualityView.isShow()) {
            //  点击back，隐藏清晰度视图
            qualityView.hide();
            // release is called only when this handler actually closed the list; a back press with
            // the list hidden is left untouched.
            mPlayerContext.getEventBus().release(event);
        }
    }

    /**
        全屏切换事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        int screenMode = (int) event.data;
        // Mode 0 is the value ChangeQualityTipPlugin treats as leaving full screen; an open list
        // is hidden and the control bar is asked back.
        if (screenMode == 0) {  //  * 当视窗改变时，隐藏控制
            if (qualityView.isShow()) {
                qualityView.hide();
                requestShowControl();
            }
        }
    }

    @Override
    public void onInflate() {

    }
}
