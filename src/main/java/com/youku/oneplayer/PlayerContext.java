/*
 * Holds the player's non-playback core objects (activity, event bus, layer manager, plugin
 * manager, service registry, extras) and drives their one-time setup. The constructors build only
 * the event bus. loadPlugins checks the required objects, creates the layer manager from
 * sourceUri, and builds the PluginManager and PlayerEventForwarder. It then subscribes this object
 * to the bus, hands preset plugin creators to the plugin factory, and finally loads plugin configs
 * for playUri and creates the plugins. That sequence runs either on the caller's thread or as two
 * chained tasks on the bus executor, and the destroy notification tears the layer manager down.
 */
package com.youku.oneplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.oneplayer.api.PlayerPlugin;
import com.youku.oneplayer.api.PlayerServiceRegistry;
import com.youku.oneplayer.api.PluginCreator;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin2.PluginConfigLoader;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.UpsRequestParams;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/*
 * Player 超级帝国, 持有所有播放器里的与播放无关的核心对象.
 */
public class PlayerContext {

    private Activity activity;
    /**
     * Created here and recreated by ensureComponents if null; setupPluginManager adds the event
     * forwarder to it as a lifecycle listener.
     */
    private ActivityCallbackManager activityCallbackManager = new ActivityCallbackManager();
    private EventBus eventBus;
    boolean loggable = true;
    /**
     * One Bundle per context; getExtras hands out this same instance, so values put by one caller
     * are seen by every other holder of the context.
     */
    private Bundle extras = new Bundle();
    Context appContext;
    // volatile: always read updated value
    volatile ILMLayerManager<ViewGroup> layerManager;
    PluginManager pluginManager;
    private UpsRequestParams pluginConfig;
    private PlayerEventForwarder eventForwarder;
    private PlayerControl playerCore;
    private PlayerServiceRegistry serviceProvider;
    private View playerView;
    /**
     * Timing state for the plugin-creation log lines: reset by onPluginCreateBegin and advanced by
     * onPluginCreated.
     */
    private long pluginCreatedCount;
    private long pluginCreateStartTime;
    private long pluginCreateLastTime;
    private Map<String,PluginCreator> pluginCreators;
    /**
     * Set true when initPluginsSync completes; both init paths and setPluginCreators throw
     * IllegalStateException once it is true.
     */
    boolean pluginsInited;
    /**
     * uptimeMillis baseline taken at the start of either init path; every load-time log subtracts
     * it.
     */
    long initStartTime;
    /**
     * playUri is passed to PluginManager.loadPluginConfig and sourceUri to
     * PluginConfigLoader.loadConfig; both are read during loading, so assign them before
     * loadPlugins.
     */
    Uri playUri,sourceUri;
    private PluginCreator playerConfig;

    public PlayerContext(Activity activity) {
        this(activity, null);
    }

    public PlayerContext(Activity activity, UpsRequestParams pluginConfig) {
        this(activity, pluginConfig, true);
    }

    /**
     * activity must be non-null: its application context is read here, and hasRequiredObjects
     * later rejects a null activity.
     */
    public PlayerContext(Activity activity, UpsRequestParams pluginConfig, boolean loggable) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.pluginConfig = pluginConfig;
        this.loggable = loggable;
        // The bus exists from construction, so getEventBus and bus subscribers work before
        // loadPlugins is called.
        createEventBus();
    }

    private void createEventBus() {
        eventBus = new EventBusBuilder().loggable(loggable).build();
    }

    /**
     * The same three steps the async path runs, here all on the calling thread.
     */
    private void prepareComponents(){
        ensureComponents();
        // 初始化 LayerManager
        createLayerManager();
        setupPluginManager();
    }

    private void ensureComponents() {
        if (activityCallbackManager == null) {
            activityCallbackManager = new ActivityCallbackManager();
        }
        if (serviceProvider == null) {
            this.serviceProvider = new DefaultPlayerServiceProvider();
        }
        // Called for its checks: hasRequiredObjects throws IllegalStateException if activity or
        // activityCallbackManager is null.
        if (hasRequiredObjects()) {
            return;
        }
    }

    /**
     * true schedules setup on the event bus's executor and returns at once; false finishes all
     * setup before returning.
     */
    public void loadPlugins(boolean async) {
        if(async){
            initPluginsAsync();
        }else{
            initPluginsSync();
        }
    }
    private void initPluginsSync() {
        if(pluginsInited){
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        initStartTime = SystemClock.uptimeMillis();
        // Components first: loadPluginConfigs does nothing while pluginManager is still null.
        prepareComponents();
        loadPluginConfigs();
        pluginsInited = true;
    }

    public void loadPluginsDefault(){
        loadPlugins(false);
    }

    private void initPluginsAsync() {
        if(pluginsInited){
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        initStartTime = SystemClock.uptimeMillis();
        // The required-object checks run on the calling thread, so a null activity throws to the
        // caller rather than inside a task.
        ensureComponents();
        // submit(Runnable, result) yields the layerManager reference read at submission time; the
        // second task calls get only to wait for this one.
        Future future = eventBus.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if(loggable)
                        Log.v("PlayerContext", "Async start thread "+Thread.currentThread()+" : "+(SystemClock.uptimeMillis() - initStartTime)+" ms");
                    // 初始化 LayerManager
                    if(loggable)
                        Log.v("PlayerContext", "Async createLayerManager "+Thread.currentThread()+" : "+(SystemClock.uptimeMillis() - initStartTime)+" ms");
                    createLayerManager();
                    if(loggable)
                        Log.v("PlayerContext", "Async setupPluginManager "+Thread.currentThread()+" : "+(SystemClock.uptimeMillis() - initStartTime)+" ms");
                    setupPluginManager();
                } catch (Exception e) {
                    if(loggable) Log.e("PlayerContext", "init components exception:"+e.getMessage(), e);
                }
            }
        }, layerManager);

        // Blocking on future keeps config loading after component setup even if the executor runs
        // tasks on several threads.
        eventBus.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    if(loggable) Log.e("PlayerContext", "Async error :"+e.getMessage(), e);
                }
                if(loggable)
                    Log.v("PlayerContext", "Async loadPluginConfigs "+Thread.currentThread()+" : "+(SystemClock.uptimeMillis() - initStartTime)+" ms");
                loadPluginConfigs();
            }
        });
    }

    public ILMLayerManager getLayerManager() {
        return layerManager;
    }

    public UpsRequestParams getPluginConfig() {
        return pluginConfig;
    }
    public void setPluginConfig(UpsRequestParams pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    /**
     * Null until loadPlugins has created the layer manager.
     */
    public ViewGroup getRootContainer() {
        return layerManager != null ? layerManager.getRootUIContainer() : null;
    }

    /**
     * Returns its argument so a caller can store and use the view in one expression.
     */
    public View setPlayerView(View playerView) {
        this.playerView = playerView;
        return playerView;
    }

    public PlayerControl getPlayerCore() {
        return playerCore;
    }
    public void setPlayerCore(PlayerControl pc) {
        playerCore = pc;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    private void createLayerManager() {
        // Builds the layer manager from the configuration the loader reads for sourceUri, using
        // the application context.
        PluginConfigLoader configLoader = new PluginConfigLoader(appContext);
        layerManager = configLoader.loadConfig(sourceUri);
    }

    private void loadPluginConfigs() {
        if (pluginManager == null) {
            return;
        }
        // Config loading and plugin creation are separate PluginManager calls, each followed by an
        // elapsed-time log that is written even when loggable is false.
        pluginManager.loadPluginConfig(playUri);
        Log.v("PlayerContext", "loadPluginConfig cost loadTime "
                + (SystemClock.uptimeMillis() - initStartTime) + " ms in "+Thread.currentThread());
        pluginManager.createRealPlugin();
        Log.v("PlayerContext", "initPluginsFromConfig cost loadTime "
                + (SystemClock.uptimeMillis() - initStartTime) + " ms in "+Thread.currentThread());
    }

    /**
     * Runs once per load, after createLayerManager: builds the manager, then a forwarder on the
     * same bus, then subscribes this object, then copies plugin creators into the factory.
     */
    final void setupPluginManager() {
        pluginManager = new PluginManager(this);
        eventForwarder = new PlayerEventForwarder(eventBus);
        if (activityCallbackManager != null) {
            activityCallbackManager.addActivityLifeCycleListener(eventForwarder);
        }
        // Needed for the @Subscribe handlers in this class; without it the destroy notification
        // would not release the layer manager.
        eventBus.register(this);
        registerPluginCreators();
    }

    private void registerPluginCreators() {
        // A null or empty map registers nothing; each key is passed as that creator's registration
        // name.
        if(this.pluginCreators !=null && this.pluginCreators.size() > 0){
            for (Map.Entry<String, PluginCreator> entry : this.pluginCreators.entrySet()) {
                pluginManager.getPluginFactory().registerCreator(entry.getKey(), entry.getValue());
            }
        }
    }

    public ActivityCallbackManager getActivityCallbackManager() {
        return activityCallbackManager;
    }

    /**
     * Runs on the posting thread, for example when PlayerEventForwarder.onStop posts this type;
     * layerManager is dereferenced without a null check, so it must already exist. After
     * unregister this context receives no more bus events.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 0, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        layerManager.removeAllLayers();
        layerManager.release();
        // Clears sticky events, including on_new_request, which PlayerEventForwarder.onPlayRequest
        // posts sticky.
        eventBus.removeAllStickyEvents();
        eventBus.unregister(this);
    }

    // for log
    @Subscribe (eventType = "kubus://player/notification/on_plugins_create_begin", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateBegin(Event event) {
        // Both markers start at the same instant, so the first onPluginCreated measures from the
        // begin event.
        pluginCreateLastTime = pluginCreateStartTime = SystemClock.uptimeMillis();
        pluginCreatedCount = 0;
    }

    // for log
    @Subscribe (eventType = "kubus://player/notification/on_plugins_create_finish", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateFinish(Event event) {
        if (loggable) {
            // Example: 1234 ms elapsed formats as "cost   1234 ms for create plugins".
            String result = String.format("cost %6d ms for create plugins", (SystemClock.uptimeMillis() - pluginCreateStartTime));
            Log.v("PlayerContext", result);
        }
    }

    // for log
    @Subscribe (eventType = "kubus://player/notification/on_plugin_created", priority = 1, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreated(Event event) {
        if(event == null || event.data == null){
            return;
        }
        // Expects a map payload with plugin and config entries; any other data type throws
        // ClassCastException here.
        Map<String, Object> data = (Map<String, Object>)event.data;
        if(data == null){
            return;
        }

        PlayerPlugin creePlugin = (PlayerPlugin) data.get("plugin");
        PluginConfig pluginConfig = (PluginConfig) data.get("config");
        // These checks throw even when loggable is false, so a null or nameless plugin fails this
        // subscriber.
        if (creePlugin == null) {
            if (pluginConfig != null) {
                throw new IllegalStateException("plugin ["+pluginConfig.getName()+"] create failed, plugin is null");
            }else {
                throw new IllegalStateException("plugin create failed, plugin and config is null");
            }
        }
        if (TextUtils.isEmpty(creePlugin.getName())) {
            throw new IllegalStateException("must be some thing wrong, the plugin has no name");
        }
        if (loggable) {
            // pluginCreatedCount advances only inside this logging branch. Example: 37 ms after
            // the last plugin, index 0 and name video gives "cost    37 ms for create plugin [
            // 0:video] ".
            String result = String.format("cost %5d ms for create plugin [%2d:%s] ", (SystemClock.uptimeMillis() - pluginCreateLastTime), pluginCreatedCount++, creePlugin.getName());
            Log.v("PlayerContext", result);
        }
        // Reset after logging so the next entry measures only the gap since this plugin.
        pluginCreateLastTime = SystemClock.uptimeMillis();
    }

    public PlayerEventForwarder getEventForwarder() {
        return eventForwarder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getActivity() {
        return activity;
    }

    /*
     * 在调用loadPlugins之前调用都有效
     */
    public void setPluginCreators(Map<String,PluginCreator> creators){
        // Only the map reference is kept; registerPluginCreators reads it when setupPluginManager
        // runs, so entries added to the map before loading are still registered.
        if(pluginsInited){
            throw new IllegalStateException("setPluginCreators only can be called before loadPlugins!!!");
        }
        this.pluginCreators = creators;
    }

    /**
     * Throws IllegalStateException on the first missing required member; otherwise returns false.
     */
    private boolean hasRequiredObjects() {
        // 枚举必须的不允许为空的成员
        requireNotNull(activity, "mActivity should not be null");
        requireNotNull(activityCallbackManager, "mActivityCallbackManager should not be null");

        return false;
    }

    private void requireNotNull(Object obj, String text) {
        if (obj == null) {
            throw new IllegalStateException(text);
        }
    }

    public void setPlayUri(Uri playUri) {
        // Read by loadPluginConfigs, possibly on a bus executor thread, so set it before
        // loadPlugins.
        this.playUri = playUri;
    }

    public IPlayerService getService(String classSimpleName) {
        // serviceProvider is created in ensureComponents, so calling this or setService before
        // loadPlugins throws NullPointerException.
        return serviceProvider.getService(classSimpleName);
    }

    public void setService(String classSimpleName, IPlayerService service) {
        serviceProvider.setService(classSimpleName, service);
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setPlayerConfigValue(PluginCreator playerCreator) {
        this.playerConfig = playerCreator;
    }

    public PluginCreator getPlayerConfigValue() {
        return playerConfig;
    }
}
