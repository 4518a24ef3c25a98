/*
 * Chooses the config key for network retry settings: the live key when isLive is true, otherwise
 * the default key.
 */
package com.youku.log;

public class NetworkRetryConfig {
    public static String getRetryConfigKey(boolean isLive){
        String configKey = "network_retry_config";
        if(isLive){
            configKey = "network_retry_config_live";
        }
        return configKey;
    }
}
