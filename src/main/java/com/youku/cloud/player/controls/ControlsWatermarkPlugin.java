/*
 * Swaps the stock watermark plugin for one that shows the watermark at real video start only when
 * the current media source's player config has head skip enabled.
 */
package com.youku.cloud.player.controls;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.plugin.watermark.WatermarkPlugin;

public class ControlsWatermarkPlugin extends WatermarkPlugin {

    public ControlsWatermarkPlugin(PlayerContext playerContext,
            PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
    }
    
    @Override
    public void onRealVideoStart(Event event) {
        // When head skip is off, the event is dropped and the parent's watermark handling never
        // runs for this start.
        if (getPlayerContext().getPlayerCore().getMediaSource()
            .getPlayerConfig().isHeadSkipEnabled()) {
            super.onRealVideoStart(event);
        }
    }
}
