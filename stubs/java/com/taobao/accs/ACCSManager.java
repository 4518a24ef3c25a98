// Stand-in for the ACCS push channel SDK (com.taobao.accs), which no registry serves. The channel is never bound
// here, so data sent on it is not delivered: sendData answers null (no data id).
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

public class ACCSManager {

    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        Log.i("ACCSManager", "channel not bound, " + (data == null ? 0 : data.length) + " bytes for " + serviceId + " not sent");
        return null;
    }
}
