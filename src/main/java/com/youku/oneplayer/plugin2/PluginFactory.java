/*
 * Creates plugins by name. A creator registered through registerCreator wins; otherwise a default
 * creator is used, either one set with setDefaultCreator or one built by reflection on first need.
 * The first successful creation of each name records its class and logs how long it took.
 */
package com.youku.oneplayer.plugin2;

import android.util.Log;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.api.PluginCreator;

import java.util.HashMap;

public class PluginFactory {

    /**
     * Static, so the first-creation log fires once per plugin name per process, not once per
     * factory.
     */
    private static HashMap<String, Class> loadedClasses = new HashMap<>(64);

    private HashMap<String, PluginCreator> creators = new HashMap<String, PluginCreator>();

    private PluginCreator defaultCreator;

    public PlayerPlugin createPlugin(PlayerContext context, PluginConfig config) {
        String pluginName = config.getName();
        long start = System.currentTimeMillis();

        PlayerPlugin plugin = null;

        if(creators != null && creators.containsKey(pluginName)) {
            plugin = creators.get(pluginName).create(context, config);
        } else {
            // If reflection fails, the field stays null, the plugin is null, and the lookup is
            // retried on the next call.
            if(defaultCreator == null) {
                defaultCreator = createDefaultCreator();
            }

            if(defaultCreator != null) {
                plugin = defaultCreator.create(context, config);
            }
        }

        // start is taken before the creator lookup, so the first timing includes any reflective
        // creator setup.
        if(plugin != null && !loadedClasses.containsKey(pluginName)) {
            loadedClasses.put(pluginName, plugin.getClass());

            long end = System.currentTimeMillis();
            String logFormat = "cost %5d ms for create plugin [%s] 1st";
            Log.v("PluginFactory", String.format(logFormat, end - start, pluginName));
        }


        return plugin;
    }

    public void registerCreator(String pluginName, PluginCreator creator) {
        creators.put(pluginName, creator);
    }

    private PluginCreator createDefaultCreator() {
        Class<?> creatorCls = null;
        try {
            // Needs an accessible no-argument constructor; if the class is not a PluginCreator,
            // the cast throws ClassCastException, which is not caught.
            creatorCls = Class.forName("com.youku.player2.config.DefaultCreator");
            return (PluginCreator) creatorCls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setDefaultCreator(PluginCreator defaultCreator) {
        this.defaultCreator = defaultCreator;
    }
}
