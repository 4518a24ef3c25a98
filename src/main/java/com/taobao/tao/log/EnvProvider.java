/*
 * Supplies app identity values for log headers and replies from the given context: the package
 * name as the app key, the version through TLogUtils, the device id from UTDevice, and an empty
 * user id.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.ut.device.UTDevice;

/**
 * App-level values that the log header and the replies carry: app key, version, device and user.
 */
public class EnvProvider {

    public String getAppKey(Context context) {
        return context.getPackageName();
    }

    public String getAppVersion(Context context) {
        return TLogUtils.getAppVersion(context);
    }

    public String getDeviceId(Context context) {
        return UTDevice.getUtdid(context);
    }

    public String getUserId(Context context) {
        return "";
    }
}
