/*
 * Holds an app's package name, which toString prints as AppInfo:{pkg=...}.
 */
package com.youku.playerservice.ad;

public class AppInfo {
    public String packageName;

    @Override
    public String toString() {
        return "AppInfo:{pkg=" + packageName + "}";
    }
}
