/*
 * Connects the watermark layer to the player event bus. When real playback starts, the layer is
 * shown only if the setting allows it and the fetched video info reports no license and a player
 * type other than 2. The plugin then picks the logo and the sizing for the current screen mode.
 * Later screen-mode, position, ad and release events resize, toggle or hide the layer, and request
 * events answer with the logo bitmap or margins.
 */
package com.youku.player2.plugin.watermark;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.RequestHelper;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.playerservice.PlayerControl;

import java.util.Map;

public class WatermarkPlugin extends AbsPlugin {
	
	private PlayerControl player;
	private WatermarkView watermarkView;

	public WatermarkPlugin(PlayerContext playerContext,
			PluginConfig pluginConfig) {
		super(playerContext, pluginConfig);
		
		player = playerContext.getPlayerCore();
		
		// The view receives the plugin's layer id, so it inflates into this plugin's layer.
		watermarkView = new WatermarkLayerView(mPlayerContext.getAppContext(), 
				mPlayerContext.getLayerManager(), mLayerId);

		// Registration routes events to the @Subscribe methods below, which call watermarkView, so
		// the view is created first.
		playerContext.getEventBus().register(this);

		mAttachToParent = true;
	}
	
	@Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
	public void onRealVideoStart(Event event){
		PlayerControl playerControl = getPlayerContext().getPlayerCore();
		if (!playerControl.getPlayerSettings().isWaterMarkEnabled()) {
			return;
		}
		VideoUrlInfo urlInfo = (VideoUrlInfo)RequestHelper.sendRequest(getPlayerContext(),
				new Event("kubus://player/request/getyouku_video_info"));
		// Licensed videos and player type 2 get no watermark, and the layer is left as it was.
		if (!urlInfo.hasLicense() && urlInfo.getPlayerInfo().getType() != 2) {
			watermarkView.show();
			// 是否显示特殊水印
			watermarkView.setExclusiveMode(urlInfo.isExclusive());

			// Outside full screen the logo and margins are scaled by 4/5. In full screen they stay
			// at full size, and the 1/1 ratio adds no centering offset.
			if(!ModeManager.isFullScreen(this.mPlayerContext)){
				watermarkView.setWaterMarkScale(4, 5, true);
			}else{
				watermarkView.setWaterMarkScale(1, 1, false);
			}

		}
	}
	
	@Subscribe(eventType = "kubus://watermark/request/water_mark_bitmap", priority = 1, threadMode = ThreadMode.POSTING)
	public void requestWaterMarkBitMap(Event event){
		// Replies on the posting thread; the payload is null when no logo is visible.
		mPlayerContext.getEventBus().response(event, watermarkView.getWaterMarkShot());
	}
	
	@Subscribe(eventType = "kubus://watermark/request/water_mark_margin_top", priority = 1, threadMode = ThreadMode.POSTING)
	public void requestWaterMarkMarginTop(Event event){
		mPlayerContext.getEventBus().response(event, watermarkView.getWaterMarkMarginTop());
	}
	
	@Subscribe(eventType = "kubus://watermark/request/water_mark_margin_right", priority = 1, threadMode = ThreadMode.POSTING)
	public void requestWaterMarkMarginRight(Event event){
		mPlayerContext.getEventBus().response(event, watermarkView.getWaterMarkMarginRight());
	}
	
	@Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
	public void onScreenModeChange(Event event){
		Integer screenMode = (Integer)event.data;
		// Skipped before inflation. Modes 1 and 2 use full size and mode 0 uses the 4/5 scaling,
		// matching onRealVideoStart; other values change nothing.
		if(watermarkView.isReady() && screenMode != null){
            switch (screenMode) {
                case 1:
                case 2:
                    watermarkView.setWaterMarkScale(1, 1, false);
                    break;
                case 0:
                    watermarkView.setWaterMarkScale(4, 5, true);
                    break;
            }
		}
	}
	
	@Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start",
			"kubus://player/notification/on_after_ad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onStartPlayMidAD(Event event){
		// Hides the whole layer when a mid-roll or post-roll ad starts; onRealVideoStart makes a
		// logo visible again.
		watermarkView.hide();
	}
	
	@Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
	public void onCurrentPositionUpdate(Event event){
		@SuppressWarnings("unchecked")
		Map<String, Object> kv = (Map<String, Object>)event.data;
		if (kv != null) {
			int pos = (int)kv.get("currentPosition");
			// Above 5000 the labels are hidden. At or below 5000, the video info is fetched again
			// on every position update and the labels are refreshed from it.
			if (pos > 5000) {
				watermarkView.hideRegisterNum();
			} else {
				VideoUrlInfo urlInfo = (VideoUrlInfo)RequestHelper.sendRequest(getPlayerContext(),
						new Event("kubus://player/request/getyouku_video_info"));
				watermarkView.setRegisterNum(urlInfo);
			}
			
		}
	}
	
	@Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
	public void onRelease(Event event){
		watermarkView.hide();
	}
}
