/*
 * Receives the side a sensor reading moved to, from DeviceOrientationHelper.
 */
package com.youku.player2.plugin.orientation;

public interface OrientationCallback {
    void requestLandscape();
    void requestReverseLandscape();
    void requestPortrait();
    void requestReversePortrait();
    void onPortraitRestored();
}
