/*
 * Registers itself on the player's event bus as it is built, then passes the back-button and
 * screen-mode events to every added PlayerListener on the main thread. Listeners are added and
 * removed through this object, which PlayerContext holds once setListenerManager is called.
 */
package com.youku.cloud.player;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the player's bus events into PlayerListener calls for the host.
 */
public class ListenerManager {

    private final List<PlayerListener> listeners = new ArrayList<>();

    public ListenerManager(PlayerContext playerContext) {
        playerContext.getEventBus().register(this);
    }

    public void addListener(PlayerListener listener) {
        // Null and already-added listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    @Subscribe(eventType = "kubus://button/back/", threadMode = ThreadMode.MAIN)
    public void onBackClick(Event event) {
        // Iterates over a copy, so a listener can add or remove listeners inside its callback
        // without breaking the loop.
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onBackButtonPressed();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.MAIN)
    public void onScreenModeChanged(Event event) {
        // Only an Integer equal to 1 means full screen; 0, any other number or non-Integer data
        // gives false.
        boolean fullScreen = event.data instanceof Integer && (Integer) event.data == 1;
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onScreenModeChanged(fullScreen);
        }
    }
}
