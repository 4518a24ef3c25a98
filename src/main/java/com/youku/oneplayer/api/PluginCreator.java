/*
 * Builds a PlayerPlugin from a PlayerContext and its parsed PluginConfig.
 */
package com.youku.oneplayer.api;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;

public interface PluginCreator {
    PlayerPlugin create(PlayerContext playerContext, PluginConfig config);
}
