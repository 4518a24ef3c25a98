/*
 * Loads the layer configuration for the context's sourceUri through PluginConfigLoader and writes
 * the resulting layer manager into the shared PlayerContext. PluginLoadTask reads that field after
 * it waits on its future.
 */
package com.youku.oneplayer;

import com.youku.oneplayer.plugin2.PluginConfigLoader;

class LayerConfigLoadTask implements Runnable{

    final PlayerContext playerContext;

    LayerConfigLoadTask(PlayerContext context) {
        playerContext = context;
    }

    @Override
    public void run() {
        PluginConfigLoader pluginConfigLoader = new PluginConfigLoader(playerContext.appContext);
        playerContext.layerManager = pluginConfigLoader.loadConfig(playerContext.sourceUri);
    }
}
