/*
 * Plugin whose only work is creating a ResumeHandler; the handler is not stored and registers its
 * own listeners in its constructor.
 */
package com.youku.openplayerbase.plugin.resume;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;

public class ResumePlugin extends AbsPlugin {

    public ResumePlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        new ResumeHandler(playerContext);
    }
}
