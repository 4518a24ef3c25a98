// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.alibaba.analytics.core.config;

/** No remote configuration is fetched, so every key is unset. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getConfig(String key) {
        return null;
    }
}
