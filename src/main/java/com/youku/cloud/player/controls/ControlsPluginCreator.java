/*
 * Builds this package's player plugins by configured name. The player looks up a creator by plugin
 * name through the map from getCreators, then calls create with that plugin's config. Every name
 * in the map points to one shared instance, and create's switch turns the same name into the
 * matching plugin class.
 */
package com.youku.cloud.player.controls;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.api.PluginCreator;

import java.util.HashMap;

public class ControlsPluginCreator implements PluginCreator {
    
    private ControlsPluginCreator() {
    }

    @Override
    public PlayerPlugin create(PlayerContext playerContext,
            PluginConfig pluginConfig) {
        // The case labels must match the keys in getCreators, or a registered name will reach the
        // null return below.
        switch(pluginConfig.getName()) {
        case "player_small_control":
            return new SmallControlPlugin(playerContext, pluginConfig);
        case "player_water_mark":
            return new ControlsWatermarkPlugin(playerContext, pluginConfig);
        case "advertisement":
            return new AdPlugin(playerContext, pluginConfig);
        case "advertisement_pause":
            return new PreAdPlugin(playerContext, pluginConfig);
        case "player_top":
            return new TopBarPlugin(playerContext, pluginConfig);
        case "no_playing_plugin":
        	return new PlayerStatePlugin(playerContext, pluginConfig);
        }
        // Any name not listed above yields null, so no plugin is created for it.
        return null;
    }
    
    /**
     * The private constructor means this is the only way to get an instance here, and one instance
     * serves all six names.
     */
    public static HashMap<String, PluginCreator> getCreators() {
        ControlsPluginCreator creator = new ControlsPluginCreator();
        HashMap<String, PluginCreator> map = new HashMap<String, PluginCreator>();
        map.put("player_small_control", creator);
        map.put("player_water_mark", creator);
        map.put("advertisement", creator);
        map.put("advertisement_pause", creator);
        map.put("player_top", creator);
        map.put("no_playing_plugin", creator);
        return map;
    }
}
