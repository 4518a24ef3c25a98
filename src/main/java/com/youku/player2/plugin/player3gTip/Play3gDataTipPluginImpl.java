/*
 * Connects the mobile-data tip plugin to a small overlay view and a Play3gDataTipStrategy. When a
 * player exists, the strategy is published as the player_3g_manager service and added as a player
 * interceptor, so each start passes through it. Quality choices made from the tip go to the
 * strategy's changeQuality.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.plugin.player3gTip.mvp.AbstractPlayer3gTipPlugin;
import com.youku.player2.plugin.player3gTip.mvp.ThreeGTipPresenter;
import com.youku.player2.plugin.player3gTip.mvp.ThreeGTipView;

public class Play3gDataTipPluginImpl extends AbstractPlayer3gTipPlugin implements ThreeGTipPresenter {

    private Play3gDataTipStrategy strategy;

    public Play3gDataTipPluginImpl(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        ((Play3gDataTipSmallView) view).setOnInflateListener(this);

        if (player != null) {
            strategy = new Play3gDataTipStrategy(playerContext);
            playerContext.setService("player_3g_manager", strategy);
            player.addInterceptor(strategy);
        }
    }

    /**
     * Builds the overlay on this plugin's layer. createView returns it, and the constructor's cast
     * of view to Play3gDataTipSmallView depends on that type.
     */
    protected Play3gDataTipSmallView createSmallTipView(PlayerContext playerContext) {
        return new Play3gDataTipSmallView(playerContext.getAppContext(), playerContext.getLayerManager(), mLayerId);
    }

    @Override
    protected void switchQuality(int quality) {
        // The strategy may switch quality and then either resume the held start or keep holding
        // it.
        strategy.changeQuality(quality);
    }

    @Override
    protected ThreeGTipView createView(PlayerContext playerContext) {
        return createSmallTipView(playerContext);
    }

    @Override
    protected void showPendingTip() {
        super.showPendingTip();
    }
}
