/*
 * Loads player switches once from the player_egg SharedPreferences: the player_decode string,
 * whether to load native libraries from SD, and H.265 use. A system property can force SD loading.
 * init must run after PlayerEnvironment.context is set, and until it succeeds the getters log an
 * error and return false. A single shared instance comes from PlayerEggHolder.
 */
package com.youku.log;

import android.content.SharedPreferences;
import android.os.Build;

import com.youku.nativeplayer.PlayerEnvironment;
import com.youku.uplayer.LogTag;

public class PlayerEgg {
    private SharedPreferences prefs;
    private String decode = "player_decode_default";
    private boolean loadSoFromSd = false;
    private boolean h265Enabled;
    /**
     * Set only after the prefs are read, so repeated init calls do nothing and the getters know
     * whether their values are real.
     */
    private boolean isInitData = false;

    public void init() {
        DebugLog.debug(LogTag.TAG_PLAYER, "PlayerEgg init --> Profile.mContext != null :" + (PlayerEnvironment.context != null) + " / isInitData :" + this.isInitData);
        if (PlayerEnvironment.context != null && !this.isInitData) {
            // Mode 4 is Context.MODE_MULTI_PROCESS, used from SDK level 9 on; below that, mode 0
            // (MODE_PRIVATE) is used.
            this.prefs = PlayerEnvironment.context.getSharedPreferences("player_egg", isGingerbreadOrLater() ? 4 : 0);
            // If prefs is null, isInitData stays false, so a later init call tries again.
            if (this.prefs != null) {
                this.decode = this.prefs.getString("player_decode", "player_decode_default");
                this.loadSoFromSd = this.prefs.getBoolean("player_load_so", false);
                // A property value of 1 forces SD loading whatever the stored preference says; any
                // other value, or a failed lookup returning 0, leaves the preference in place.
                int i = SystemPropertiesProxy.getInt("debug.youkuplayer.nativeload", 0);
                if (i == 1) {
                    this.loadSoFromSd = true;
                }
                this.h265Enabled = this.prefs.getBoolean("player_use_h265", false);
                this.isInitData = true;
                DebugLog.debug(LogTag.TAG_PLAYER, "PlayerEgg init --> player_decode :" + this.decode + " / player_load_so :" + this.loadSoFromSd);
            }
        }
    }

    PlayerEgg() {
    }

    public static PlayerEgg getInstance() {
        return PlayerEggHolder.instance;
    }

    public boolean isLoadSoFromSd() {
        if (!this.isInitData) {
            DebugLog.error(LogTag.TAG_PLAYER, "PlayerEgg isLoadSoFromSD --> is not init data.");
            return false;
        }
        return this.loadSoFromSd;
    }

    public boolean useH265() {
        if (!this.isInitData) {
            DebugLog.error(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");
            return false;
        }
        return this.h265Enabled;
    }

    private static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= 9;
    }
}
