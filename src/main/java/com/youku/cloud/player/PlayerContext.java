/*
 * Builds a player context for an Activity in a fixed order: guest request settings go to the base
 * class, a private preferences file is opened, the control plugin creators and the default config
 * are installed, and then the plugins load. The getters expose base-class parts under facade
 * names. startPlayback builds a PlayVideoInfo and hands it to the player core, switching to the
 * downloaded playlist when offline. The ListenerManager is only held here and stays null until
 * setListenerManager is called.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.youku.cloud.player.controls.ControlsPluginCreator;
import com.youku.oneplayer.ActivityCallbackManager;
import com.youku.openplayerbase.plugin.OpenPlayerBaseDefaultCreator;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.util.holder.ValueHolder;

/**
 * The player context of the cloud player facade: registers the control plugins, loads the plugin
 * and layer configs at once, and starts playback on the player core created by the "player" plugin.
 */
public class PlayerContext extends com.youku.oneplayer.PlayerContext {

    private ListenerManager listenerManager;
    private final Preferences preferences;

    public PlayerContext(Activity activity) {
        // newRequestParams is static because it runs as the super argument, before this instance
        // exists.
        super(activity, newRequestParams());
        preferences = new Preferences(activity.getSharedPreferences("youku_player", Context.MODE_PRIVATE));
        setPluginCreators(ControlsPluginCreator.getCreators());
        setPlayerConfigValue(new OpenPlayerBaseDefaultCreator());
        // Runs last, so the creators and config set above are already in place when the plugins
        // load.
        loadPlugins(false);
    }

    /**
     * The player's request settings: no tokens, and an account that is not logged in and not VIP.
     */
    private static UpsRequestParams newRequestParams() {
        UpsRequestParams params = new UpsRequestParams().setUrlList(new ValueHolder<String>());
        // Extras hold strings, so the account flags are the text "0" rather than booleans.
        params.getExtras().putString("isLogin", "0");
        params.getExtras().putString("isVip", "0");
        params.getExtras().putString("userId", "");
        return params;
    }

    public ActivityCallbackManager getLifecycleDelegate() {
        return getActivityCallbackManager();
    }

    public PlayerControl getPlaybackController() {
        return getPlayerCore();
    }

    public ViewGroup getPlayerView() {
        return getRootContainer();
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    public void setListenerManager(ListenerManager listenerManager) {
        this.listenerManager = listenerManager;
    }

    /**
     * online false plays the downloaded copy of vid.
     */
    public void startPlayback(String vid, String title, int quality, boolean online) {
        PlayVideoInfo info = new PlayVideoInfo(vid);
        info.setVid(vid);
        info.setQuality(quality);
        info.setTitle(title);
        // offline and cached both follow !online, so one flag switches the whole source from
        // network to local.
        info.offline = !online;
        info.cached = !online;
        if (!online) {
            // The path is read from the download record of vid, so offline play needs a download
            // of vid that the download manager knows.
            info.localUrl = com.youku.cloud.download.DownLoadManager.getInstance().getDownInfoByVid(vid).getM3u8Path();
        }
        getPlayerCore().playVideo(info);
    }

    /**
     * Boolean settings of the player that the plugins read back.
     */
    public static class Preferences {
        private final SharedPreferences sp;

        Preferences(SharedPreferences sp) {
            this.sp = sp;
        }

        public void putBoolean(String key, boolean value) {
            // apply updates the in-memory values at once and writes to disk later, so a getBoolean
            // right after sees the new value.
            sp.edit().putBoolean(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }
    }
}
