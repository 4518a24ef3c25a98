/*
 * ListenerManager calls these on the main thread; both default bodies do nothing.
 */
package com.youku.cloud.player;

/**
 * Callbacks from the player to the host screen; override the ones needed.
 */
public abstract class PlayerListener {

    public void onBackButtonPressed() {
    }

    public void onScreenModeChanged(boolean isFullScreen) {
    }
}
