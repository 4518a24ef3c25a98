/*
 * Called with the controller's full-screen flag after each screen-mode change.
 */
package com.youku.player2.plugin.orientation;

public interface ScreenModeListener {
    void onFullScreenChanged(boolean isFullScreen);
}
