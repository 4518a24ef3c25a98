/*
 * Looks up a string config value, preferring the Orange SDK when its class can be loaded and
 * otherwise asking a ConfigSource. The single shared instance comes from ConfigProxyHolder. The
 * availability check runs once when the class initializes, so every later call takes the same
 * branch.
 */
package com.youku.log;

import com.taobao.orange.OrangeConfig;

public class ConfigProxy {
    private static boolean orangeAvailable = false;
    private ConfigSource configSource;

    // The Orange SDK may be absent at runtime
    static {
        // Loading the class by name turns a missing SDK into a caught ClassNotFoundException
        // instead of a failure at the OrangeConfig call.
        try {
            Class.forName("com.taobao.orange.OrangeConfig");
            orangeAvailable = true;
        } catch (ClassNotFoundException e) {
            orangeAvailable = false;
        }
    }

    public static ConfigProxy getInstance() {
        return ConfigProxyHolder.instance;
    }

    ConfigProxy() {
    }

    public String getConfig2(String namespace, String key, String defVal) {
        DebugLog.debug("OrangeConfigProxy", "getConfig, namespace=" + namespace + ", key=" + key + ", defVal=" + defVal);
        String val = defVal;
        if (orangeAvailable) {
            val = OrangeConfig.getInstance().getConfig(namespace, key, defVal);
            DebugLog.debug("OrangeConfigProxy", "getConfig from orange, val=" + val);
        } else {
            // With neither Orange nor a source, the default passes through unchanged; for example,
            // a defVal of "0" comes back as "0".
            if (configSource != null) {
                val = configSource.getConfig(namespace, key, defVal);
                DebugLog.debug("OrangeConfigProxy", "getConfig from proxy, val=" + val);
            }
        }
        return val;
    }
}
