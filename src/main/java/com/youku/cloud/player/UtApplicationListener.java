/*
 * Gives analytics the app's version name, or an empty string when the package info can't be read,
 * and always reports the fixed channel "other".
 */
package com.youku.cloud.player;

import com.ut.mini.IUTApplication;
import com.youku.cloud.utils.DeviceInfo;

/**
 * Tells UT analytics which app build the player's hits come from.
 */
public class UtApplicationListener implements IUTApplication {

    @Override
    public String getUTAppVersion() {
        return DeviceInfo.getAppVersion();
    }

    @Override
    public String getUTChannel() {
        return "other";
    }
}
