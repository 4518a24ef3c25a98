/*
 * Orders map entries of plugin configs ascending by initLevel, breaking ties by level; entry keys
 * play no part.
 */
package com.youku.oneplayer;

import com.youku.oneplayer.plugin2.PluginConfig;

import java.util.Comparator;
import java.util.Map;

class PluginPriorityComparator implements Comparator<Map.Entry<String, PluginConfig>> {
    final PluginManager pluginManager;

    PluginPriorityComparator(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public int compare(Map.Entry<String,PluginConfig> lhs, Map.Entry<String,PluginConfig> rhs) {
        PluginConfig l = lhs.getValue();
        PluginConfig r = rhs.getValue();

        if(l.getInitLevel() == r.getInitLevel()){
            // Example: levels 3 and 5 give -2, so the left entry sorts first.
            return (l.getLevel() - r.getLevel());
        }else{
            return (l.getInitLevel() - r.getInitLevel());
        }
    }
}
