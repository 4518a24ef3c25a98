// Stand-in for the outside library Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

/** Push client. clearNotification removes the shown notification with that id. */
public class MiPushClient {

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
