/*
 * Single callback that receives a boolean flag when the screen state changes.
 */
package com.youku.oneplayer.api;

public interface ScreenStateListener {
    void onScreenStateChanged(boolean on);
}
