/*
 * Attaches to its parent and builds a ScreenOrientationControlImp, whose constructor hooks into
 * the player's event bus, configuration changes and auto-rotate setting.
 */
package com.youku.player2.plugin.orientation;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class OrientationPlugin extends AbsPlugin {
    public OrientationPlugin(PlayerContext context, PluginConfig pluginConfig) {
        super(context, pluginConfig);
        this.mAttachToParent = true;
        ScreenOrientationControlImp screenOrientationControl = new ScreenOrientationControlImp(context);
    }
}
