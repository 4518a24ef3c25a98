package com.youku.upsplayer.util;

import android.util.Log;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlaybackConfig;

/**
 * Anti-theft log of outside callers (the downloader), under the caller's app key.
 */
public class AntiTheftUtReporter {
    public static void report(AntiTheftChainClientType clientType, AntiTheftChainUtLogType type, PlaybackConfig state, String appKey) {
        Log.d("AntiTheftChain", type + " appKey=" + appKey);
        AntiTheftLogReporter.report(clientType, type, state);
    }
}
