// Stand-in for the Taobao Orange remote-config SDK (com.taobao.orange): only the members the player calls.
package com.taobao.orange;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote switches by namespace and key. No config server is reached here, so every key answers
 * the caller's default.
 */
public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String defVal) {
        return defVal;
    }

    /** All keys of a namespace: none. */
    public Map<String, String> getConfigs(String namespace) {
        return new HashMap<>();
    }
}
