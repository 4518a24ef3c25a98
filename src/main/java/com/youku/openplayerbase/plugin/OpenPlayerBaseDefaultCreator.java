/*
 * Maps a plugin config's name to a new plugin bound to the given player context, so the plugin
 * framework can build a plugin from each configuration entry. The name string alone selects the
 * class; the context and config are passed unchanged to every constructor. A name with no matching
 * case falls through the switch and yields null, so callers must tolerate a null result for names
 * this creator does not handle.
 */
package com.youku.openplayerbase.plugin;

import com.youku.kubus.Keep;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.api.PluginCreator;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.openplayerbase.plugin.back.BackPlugin;
import com.youku.openplayerbase.plugin.resume.ResumePlugin;
import com.youku.player2.plugin.baseplayer.BasePlayerPlugin;
import com.youku.player2.plugin.bottombar.BottomBarPlugin;
import com.youku.player2.plugin.changequality.ChangeQualityPlugin;
import com.youku.player2.plugin.changequalitytip.ChangeQualityTipPlugin;
import com.youku.player2.plugin.dlna.DlnaPlugin;
import com.youku.player2.plugin.dlnadevicepicker.DlnaDevicePickerPlugin;
import com.youku.player2.plugin.gesture.GesturePlugin;
import com.youku.player2.plugin.orientation.OrientationPlugin;
import com.youku.player2.plugin.player3gTip.Play3gDataTipPlugin;
import com.youku.player2.plugin.player3gTip.Play3gDataTipPluginImpl;
import com.youku.player2.plugin.playercontrolmanager.PlayerControlManagerPlugin;
import com.youku.player2.plugin.seekpreview.SeekPreviewPlugin;
import com.youku.player2.plugin.systemui.SystemUiPlugin;
import com.youku.player2.plugin.topbar.TopBarPlugin;
import com.youku.player2.plugin.watermark.WatermarkPlugin;

@Keep
public class OpenPlayerBaseDefaultCreator implements PluginCreator {

    @Override
    public PlayerPlugin create(PlayerContext playerContext, PluginConfig pluginConfig) {
        // Stays null unless a case below matches; there is no default branch, so a config named
        // "player_foo" returns null.
        AbsPlugin plugin = null;
        // A switch on a String compares with equals, so names are case-sensitive, and a null name
        // throws a NullPointerException before any case is tested.
        switch (pluginConfig.getName()) {
            case "player":
                // Each string key must match the name in the plugin config exactly; renaming a key
                // here or in the config breaks that plugin's creation silently, returning null.
                plugin = new BasePlayerPlugin(playerContext, pluginConfig);
                break;
            case "resume_strategy":
                plugin = new ResumePlugin(playerContext, pluginConfig);
                break;
            case "player_small_control":
                plugin = new BottomBarPlugin(playerContext, pluginConfig);
                break;
            case "player_full_screen_top":
                plugin = new TopBarPlugin(playerContext, pluginConfig);
                break;
            case "player_gesture":
                plugin = new GesturePlugin(playerContext, pluginConfig);
                break;
            case "player_control_manager":
                plugin = new PlayerControlManagerPlugin(playerContext, pluginConfig);
                break;
            case "player_system_ui":
                plugin = new SystemUiPlugin(playerContext, pluginConfig);
                break;
            case "orientation_control":
                plugin = new OrientationPlugin(playerContext, pluginConfig);
                break;
            case "thumb_nail":
                plugin = new SeekPreviewPlugin(playerContext, pluginConfig);
                break;
            case "player_quality_settings":
                plugin = new ChangeQualityPlugin(playerContext, pluginConfig);
                break;
            case "player_change_quality_tip":
                plugin = new ChangeQualityTipPlugin(playerContext, pluginConfig);
                break;
            case "player_water_mark":
                plugin = new WatermarkPlugin(playerContext,pluginConfig);
                break;
            case "player_dlna":
                plugin = new DlnaPlugin(playerContext, pluginConfig);
                break;
            case "dlna_device_picker":
                plugin = new DlnaDevicePickerPlugin(playerContext, pluginConfig);
                break;
            // Two distinct names map to two different classes from the same package:
            // "player_3g_data_tip" builds Play3gDataTipPlugin and "player_3g_tip" builds
            // Play3gDataTipPluginImpl.
            case "player_3g_data_tip":
                plugin = new Play3gDataTipPlugin(playerContext, pluginConfig);
                break;
            case "player_3g_tip":
                plugin = new Play3gDataTipPluginImpl(playerContext, pluginConfig);
                break;
            // BackPlugin and ResumePlugin come from this module's own packages; the other cases
            // build plugins from the player2 packages.
            case "player_back":
                plugin = new BackPlugin(playerContext, pluginConfig);
                break;
        }
        return plugin;
    }
}
