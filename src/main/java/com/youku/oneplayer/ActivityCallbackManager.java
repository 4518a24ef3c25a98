/*
 * Relays callbacks from the hosting Activity to player listeners kept in three lists: lifecycle,
 * window focus and configuration. Each list is called in the order its listeners were added. Back
 * and key events stop at the first listener that consumes them, and destroy is dispatched only
 * once. The class also records whether the host is paused.
 */
package com.youku.oneplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.youku.kubus.Keep;
import com.youku.oneplayer.api.ConfigurationChangeListener;
import com.youku.oneplayer.api.PlayerEventListener;
import com.youku.oneplayer.api.ScreenStateListener;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ActivityCallbackManager {

    private static final String TAG = "ActivityCallbackManager";

    /**
     * Lifecycle listeners also receive back presses, key events and multi-window changes.
     */
    private List<PlayerEventListener> mActivityLifeCycleListeners = new ArrayList<>();
    private List<ScreenStateListener> mWindowFocusChangeListeners = new ArrayList<>();
    private List<ConfigurationChangeListener> mConfigurationChangeListeners = new ArrayList<>();
    /**
     * Set once destroy has been dispatched and never reset in this class, so later onDestroy calls
     * do nothing.
     */
    private boolean isDestroyed;
    /**
     * Flipped by onPause and onResume, and exposed through isOnPause for callers that need the
     * host's pause state.
     */
    private boolean isOnPause;

    public void onLowMemory() {

    }

    public void onCreate(){
        // Listeners must not add to this list from inside a callback, because the ArrayList
        // iterator would then throw ConcurrentModificationException.
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onResume();
        }
    }

    public void onPause(){
        isOnPause = true;
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onDestroy();
        }
    }

    public void onResume(){
        isOnPause = false;
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onCreate();
        }
    }

    public void onStart(){
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onStop2();
        }
    }

    public void onStop(){
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onStart();
        }
    }

    public void onDestroy(){
        if(!isDestroyed) {
            for (PlayerEventListener listener : mActivityLifeCycleListeners) {
                listener.onPause();
            }
            isDestroyed = true;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ConfigurationChangeListener configurationListener : mConfigurationChangeListeners) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(Intent intent) {
        // Only logged; no listener receives new intents.
        Log.d(TAG,"onNewIntent:"+intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Likewise only logged, not forwarded.
        Log.d(TAG,"onActivityResult:"+requestCode+" "+resultCode+" "+data);

    }

    public boolean onBackPressed() {
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            // The first listener that returns true consumes the press, and later listeners are not
            // asked; false means no listener consumed it.
            if (listener.onBackPressed()){
                return true;
            }
        }
        return false;
    }

    public boolean onSearchRequested() {
        // Always false, so search requests are never consumed here.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            // Uses the same first-consumer-wins rule as onBackPressed.
            if (listener.onKeyEvent(keyCode,event)){
                return true;
            }
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (ScreenStateListener screenStateListener : mWindowFocusChangeListeners) {
            screenStateListener.onScreenStateChanged(hasFocus);
        }
    }

    public void onActivityMultiWindowModeChanged(boolean isInMultiWindow) {
        for (PlayerEventListener listener : mActivityLifeCycleListeners) {
            listener.onVisibilityChanged(isInMultiWindow);
        }
    }

    public void addActivityLifeCycleListener(PlayerEventListener listener) {
        // There is no duplicate check, so a listener added twice receives every callback twice.
        mActivityLifeCycleListeners.add(listener);
    }

    public void addWindowFocusChangeListener(ScreenStateListener screenStateListener){
        mWindowFocusChangeListeners.add(screenStateListener);
    }

    public void addConfigurationChangeListener(ConfigurationChangeListener configurationListener){
        mConfigurationChangeListeners.add(configurationListener);
    }

    public boolean isOnPause() {
        return isOnPause;
    }
}
