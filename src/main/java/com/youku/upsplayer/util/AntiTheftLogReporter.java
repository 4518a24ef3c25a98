/*
 * Prints one debug line per event with the kind, client type, psid and ckey. The error message is
 * added only when the state has an error, and a null state logs nothing.
 */
package com.youku.upsplayer.util;

import android.util.Log;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlaybackConfig;

/**
 * Logs anti-theft (ckey) events of video-info requests.
 */
public class AntiTheftLogReporter {
    public static void report(AntiTheftChainClientType clientType, AntiTheftChainUtLogType type, PlaybackConfig state) {
        if (state == null) {
            return;
        }
        Log.d("AntiTheftChain", type + " " + clientType + " psid=" + state.psid + " ckey=" + state.ckey
                + (state.hasError ? " error=" + state.errorMsg : ""));
    }
}
