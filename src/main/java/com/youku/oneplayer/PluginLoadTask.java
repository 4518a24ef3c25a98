/*
 * Runs in the background to build the plugin manager and load plugin configuration for playUri. It
 * then blocks on a future and creates plugins with the layer manager stored in PlayerContext.
 * pluginsInited is set only when the future wait does not throw.
 */
package com.youku.oneplayer;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class PluginLoadTask implements Runnable{

    final PlayerContext playerContext;
    final Future future;

    PluginLoadTask(PlayerContext context, Future future) {
        playerContext = context;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            playerContext.setupPluginManager();
            playerContext.pluginManager.loadPluginConfig(playerContext.playUri);

            if (playerContext.loggable) {
                Log.v("PlayerContext","loadPluginConfig cost loadTime " + (SystemClock.uptimeMillis() - playerContext.initStartTime) +
                        " ms in " + Thread.currentThread());
            }
            // Blocks until the awaited work finishes; a failure or an interrupt jumps to the catch
            // blocks, which skips plugin creation and leaves pluginsInited false.
            future.get();
            // Without a layer manager no plugins are created, but pluginsInited is still set
            // below.
            if(playerContext.layerManager != null) {
                playerContext.pluginManager.setLayerManager(playerContext.layerManager);
                playerContext.pluginManager.createRealPlugin();
            }else{
                Log.e("PlayerContext","loadLayersConfig result is null in "+ Thread.currentThread());
            }


            if (playerContext.loggable) {
                Log.v("PlayerContext","initPluginsFromConfig cost loadTime " + (SystemClock.uptimeMillis() - playerContext.initStartTime) +
                        " ms in " + Thread.currentThread());
            }
            playerContext.pluginsInited = true;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
