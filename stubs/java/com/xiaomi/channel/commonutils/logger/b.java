// Stand-in for the outside library Xiaomi MiPush SDK logger (com.xiaomi.channel.commonutils.logger), which no registry serves.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The push SDK's logger: a(message, error) logs an error. */
public class b {

    public static void a(String message, Throwable t) {
        Log.e("MiPush", message, t);
    }
}
