/*
 * Fallback supplier of config values that ConfigProxy asks when the Orange SDK is unavailable.
 */
package com.youku.log;

public interface ConfigSource {
    String getConfig(String namespace, String key, String defVal);
}
