/*
 * Memoizes parsed plugin maps by URI string in a process-wide LRU cache of five entries, parsing
 * through ConfigXmlParser on a miss.
 */
package com.youku.oneplayer.plugin2;

import android.content.Context;
import android.net.Uri;
import android.util.LruCache;

import java.util.HashMap;

public class PluginConfigCache {

    private static LruCache<String, HashMap<String, PluginConfig>> cache
            = new LruCache<String, HashMap<String, PluginConfig>>(5);

    ConfigXmlParser parser = new ConfigXmlParser();
    Context context;

    public PluginConfigCache(Context context) {
        this.context = context;
    }

    public HashMap<String, PluginConfig> getPlugins(Uri uri) {
        String key = uri.toString();
        HashMap<String, PluginConfig> plugins = cache.get(key);
        // A failed or empty parse still stores a map, so that URI isn't reparsed until it is
        // evicted.
        if (plugins == null) {
            parser.parse(context, uri);
            plugins = parser.getPlugins();
            cache.put(key, plugins);
        }

        return plugins;
    }
}
