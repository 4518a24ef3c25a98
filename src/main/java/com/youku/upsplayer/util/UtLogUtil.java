/*
 * A static entry point that passes an anti-theft event to the shared log reporter, which skips a
 * null state.
 */
package com.youku.upsplayer.util;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlaybackConfig;

public class UtLogUtil {
    public static void sendAntiTheftChainLog(AntiTheftChainClientType clientType, AntiTheftChainUtLogType type, PlaybackConfig state) {
        AntiTheftLogReporter.report(clientType, type, state);
    }
}
