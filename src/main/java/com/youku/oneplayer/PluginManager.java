/*
 * Owns a player's plugins. It loads plugin configurations from a URI, creates plugins in
 * comparator order on the main thread, attaches their views to containers from the layer manager,
 * and enables or disables them. A lazy-load config gets only a ViewPlaceholder in its layer,
 * stored by plugin name, so a later addPlugin for a plugin without its own view can reuse that
 * placeholder. Plugins sit in a name-keyed map, and these changes are announced as events on the
 * player context's event bus.
 */
package com.youku.oneplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.kubus.Event;
import com.youku.kubus.Keep;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin2.PluginConfigCache;
import com.youku.oneplayer.plugin2.PluginFactory;
import com.youku.oneplayer.view.ViewPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PluginManager {

    private static final String TAG = PluginManager.class.getSimpleName();
    PlayerContext mPlayerContext;
    private Context mContext;
    private ILMLayerManager<ViewGroup> mLayerManager;
    private HashMap<String, PluginConfig> mPluginConfigs;
    private PluginFactory mPluginFactory;
    /**
     * Bound to the main looper so that createRealPlugin can move view work onto the UI thread when
     * called from a loader thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PluginConfigCache mPluginConfigLoader;
    /**
     * Not changed in this class, so off-thread plugin creation goes to the front of the main
     * queue.
     */
    private boolean urgent = true;
    private HashMap<String, PlayerPlugin> mPlugins;
    /**
     * Placeholder views for lazy-loaded plugins, keyed by plugin name.
     */
    private HashMap<String,ViewPlaceholder> mFakeViews;

    public PluginManager(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        mContext = mPlayerContext.getAppContext();
        // Read once at construction; PluginLoadTask later replaces it through setLayerManager
        // before it calls createRealPlugin.
        mLayerManager = mPlayerContext.getLayerManager();

        mPluginConfigLoader = new PluginConfigCache(mContext);

        //如何注册新插件类，注册新的插件
        mPluginFactory = new PluginFactory();
        mPluginFactory.setDefaultCreator(mPlayerContext.getPlayerConfigValue());
        mPlugins = new HashMap<>();
        mFakeViews = new HashMap<>();

    }

    public void loadPluginConfig() {
        loadPluginConfig((Uri) null);
    }

    public void loadPluginConfig(Uri sourceUri) {
         Uri uri = sourceUri== null ? Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + "player_plugins_full") : sourceUri;
        // Replaces any previously loaded configs instead of merging with them.
        mPluginConfigs = mPluginConfigLoader.getPlugins(uri);
    }

    public void createRealPlugin(){
        // With no configs loaded, nothing is created and neither the begin event nor the finish
        // event is posted.
        if (getPluginConfigs() != null && getPluginConfigs().size() > 0){
            List<Map.Entry<String,PluginConfig>> list = new ArrayList<>(getPluginConfigs().entrySet());
            // Sorting fixes the creation order, so placeholders and plugin views are added to
            // their layers in the comparator's order.
            Collections.sort(list, new PluginPriorityComparator(this));
            {
                // Captured on the calling thread so the log can show how long the hop to the main
                // thread took.
                final long time = System.currentTimeMillis();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, String.format("cost %5d ms for switch to main thread", (System.currentTimeMillis() - time)));
                        // The begin and finish events bracket the whole creation pass, so
                        // listeners can tell when every configured plugin has been handled.
                        mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_plugins_create_begin"));
                        for (Map.Entry<String, PluginConfig> entry : list) {
                            PluginConfig pluginConfig = (PluginConfig) entry.getValue();
                            // A lazy plugin only reserves a placeholder now; no plugin object is
                            // built for it in this pass.
                            if (pluginConfig.isLazyLoad()){
                                addPlaceHolder(pluginConfig);
                            }  else {
                                createPluginFromConfig(pluginConfig);
                            }
                        }
                        mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_plugins_create_finish"));
                    }
                };
                // Runs inline when already on the main thread and otherwise posts to it, so
                // creation always happens on the main thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    runnable.run();
                } else {
                    if (urgent) {
                        mHandler.postAtFrontOfQueue(runnable);
                    } else {
                        mHandler.post(runnable);
                    }
                }
            }
        }
    }



    public void addPlugin(PlayerPlugin plugin) {
        if (plugin != null) {
            // The plugin is registered before its view is attached, so it stays in the map even if
            // attaching fails; a plugin with the same name replaces the earlier entry.
            mPlugins.put(plugin.getName(),plugin);
            if (!plugin.isAttached()) {
                try {

                    addPlugin2Layer(plugin);
                } catch (LMLayerDataSourceException e) {
                    Log.v(TAG, "addPlugin LMLayerDataSourceException " + e.getLocalizedMessage());
                }
            }
        }
    }

    public void addPlaceHolder(PluginConfig config){
        if (config != null){
            try {
                String layerId = config.getLayer();
                ViewGroup viewGroup = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
                // The placeholder goes into the layer container right away, so the plugin's slot
                // exists before the real plugin is created.
                ViewPlaceholder placeholder = new ViewPlaceholder(mContext, 0);
                viewGroup.addView(placeholder);
                mFakeViews.put(config.getName(),placeholder);
            } catch (LMLayerDataSourceException e) {
                Log.v(TAG, "addPlugin LMLayerDataSourceException " + e.getLocalizedMessage());
            }
        }
    }

    public void removePlugin(PlayerPlugin plugin) {
        // Only drops the map entry; the plugin's view stays in its layer unless removePlugin2Layer
        // is also called.
        mPlugins.remove(plugin.getName());
    }

    public HashMap<String, PluginConfig> getPluginConfigs() {
        return mPluginConfigs;
    }

    public ILMLayerManager<ViewGroup> getLayerManager() {
        return mLayerManager;
    }

    public void setLayerManager(ILMLayerManager<ViewGroup> layerManager) {
        mLayerManager = layerManager;
    }

    boolean addPlugin2Layer(PlayerPlugin plugin) throws LMLayerDataSourceException {

        String layerId = plugin.getLayerId();
        ViewGroup viewGroup = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
        // The plugin's own holder view takes precedence, and the placeholder is used only when the
        // plugin has none.
        if (plugin.getHolderView()!=null) {
            viewGroup.addView(plugin.getHolderView());
            return true;
        }else{
            ViewPlaceholder viewPlaceholder = mFakeViews.get(plugin.getName());
            if (viewPlaceholder!=null){
                // The placeholder is re-added only when detached, because Android's addView
                // rejects a child that already has a parent.
                if (viewPlaceholder.getParent() == null) {
                    viewGroup.addView(viewPlaceholder);
                }
                return true;
            }
        }
        // False means there was neither a holder view nor a placeholder, so nothing was attached.
        return false;
    }

    boolean removePlugin2Layer(PlayerPlugin plugin) throws LMLayerDataSourceException {

        String layerId = plugin.getLayerId();
        ViewGroup viewGroup = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
        viewGroup.removeView(plugin.getHolderView());
        return true;
    }

    public HashMap<String, PlayerPlugin> getPlugins() {
        return mPlugins;
    }

    public PlayerPlugin getPlugin(String name){
        return mPlugins.get(name);
    }

    public boolean hasPlugin(String name){
        return mPlugins.containsKey(name);
    }

    public PluginFactory getPluginFactory() {
        return mPluginFactory;
    }

    private void release() {
        if (mPlugins != null && !mPlugins.isEmpty()) {
            for (PlayerPlugin plugin : mPlugins.values()) {
                plugin.release();
            }
            mPlugins.clear();
        }
        if (mPluginConfigs != null) {
            mPluginConfigs.clear();
        }
        mPlayerContext = null;
        mContext = null;

    }

    public void enablePlugin(String name,int flag){
        PlayerPlugin plugin = mPlugins.get(name);
        // An unknown name is ignored and no event is posted, both here and in disablePlugin.
        if (plugin != null){
            plugin.setEnable(true);
            plugin.onAvailabilityChanged(true,flag);
            // Flag bits take effect only for positive values; a flag of 0 still notifies the
            // plugin and posts the event, both here and in disablePlugin.
            if (flag > 0) {
                setEventSubscribe(plugin, flag);
                setVisibility(plugin.getHolderView(), flag);
            }
            Event event = new Event("kubus://player/notification/on_plugin_enable");
            Map<String,Object> data = new HashMap<>();
            data.put("name",name);
            data.put("flag",flag);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    public void disablePlugin(String name,int flag){
        PlayerPlugin plugin = mPlugins.get(name);
        if (plugin != null){
            plugin.setEnable(false);
            plugin.onAvailabilityChanged(false,flag);
            if (flag > 0){
                setEventSubscribe(plugin, flag);
                setVisibility(plugin.getHolderView(), flag);
            }
            Event event = new Event("kubus://player/notification/on_plugin_disable");
            Map<String,Object> data = new HashMap<>();
            data.put("name",name);
            data.put("flag",flag);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    private void setVisibility(View view,int visibility){
        if(view == null){
            return;
        }
        // Only the low four bits choose visibility, and only exact values act: 0x2 visible, 0x4
        // invisible, 0x8 gone. Example: flag 0x12 masks to 0x2 and gives VISIBLE, while 0x6
        // matches none and leaves the view unchanged.
        int visibilityFlag = visibility & 0xF;
        if (visibilityFlag == 0x2){
            view.setVisibility(View.VISIBLE);
        }
        if(visibilityFlag == 0x8){
            view.setVisibility(View.GONE);
        }
        if(visibilityFlag == 0x4){
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void setEventSubscribe(PlayerPlugin plugin,int flag){
        // Bit 0x10 registers the plugin on the event bus and bit 0x20 unregisters it; with both
        // bits set (0x30) the plugin is registered and then unregistered.
        int eventFlag = flag & 0x10;
        try{
            if (eventFlag > 0) {
                mPlayerContext.getEventBus().register(plugin);
            }
            eventFlag = flag & 0x20;
            if (eventFlag > 0) {
                mPlayerContext.getEventBus().unregister(plugin);
            }
        } catch (Exception e){

        }
    }

    public void createPluginFromConfig(PluginConfig pluginConfig){
        // Configs whose name is already registered, or that are disabled, are skipped without
        // posting an event.
        if (!hasPlugin(pluginConfig.getName()) && pluginConfig.isEnable()) {
            PlayerPlugin plugin = mPluginFactory.createPlugin(mPlayerContext, pluginConfig);
            if(plugin!=null) {
                addPlugin(plugin);
            }
            // Posted even when the factory returned null, so listeners must handle a null "plugin"
            // entry.
            Event event = new Event("kubus://player/notification/on_plugin_created");
            Map<String,Object> data = new HashMap<>();
            data.put("plugin", plugin);
            data.put("config",pluginConfig);
            event.data = data;
            event.message = pluginConfig.getName();
            mPlayerContext.getEventBus().post(event);
        }
    }

    public ViewPlaceholder getViewPlaceholder(String name){
        // Returns null for plugins that were not lazy-loaded or whose placeholder could not be
        // added.
        return  mFakeViews.get(name);
    }
}
