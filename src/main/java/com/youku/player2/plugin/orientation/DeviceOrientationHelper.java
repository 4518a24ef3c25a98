/*
 * Turns raw sensor angles from OrientationEventListener into four orientation bands. It calls the
 * OrientationCallback only when a reading lands in a band different from the last one recorded.
 * Angles in the gaps between bands (31–59, 121–149, 211–239, 301–329) change nothing, so small
 * wobbles near a boundary do not flip the screen. The controller calls skipNextChange after
 * rotating the screen itself, and setCurrentOrientation to resync the recorded band, so its own
 * rotation is not turned back into a new request.
 */
package com.youku.player2.plugin.orientation;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class DeviceOrientationHelper extends OrientationEventListener {
    private DeviceOrientation currentOrientation;
    /**
     * Public because the controller's applyConfiguration clears it directly; only the portrait and
     * landscape bands consume it.
     */
    public boolean ignoreNext;
    private boolean restorePending;
    private OrientationCallback callback;
    private boolean autoRotateAllowed;

    public DeviceOrientationHelper(Activity context, OrientationCallback callback) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.ignoreNext = false;
        this.restorePending = false;
        this.autoRotateAllowed = true;
        // Starts UNKONWN so the first reading only records its band instead of firing a callback.
        this.currentOrientation = DeviceOrientation.UNKONWN;
        this.callback = callback;
    }

    /**
     * Same band table as onOrientationChanged; an angle in a gap, such as 45, leaves the field
     * unchanged.
     */
    private void updateOrientation(int orientation) {
        if (orientation >= 0 && orientation <= 30 || orientation >= 330 && orientation <= 360) {
            this.currentOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
        } else if (orientation >= 60 && orientation <= 120) {
            this.currentOrientation = DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 150 && orientation <= 210) {
            this.currentOrientation = DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation >= 240 && orientation <= 300) {
            this.currentOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Example: a first reading of 270 records LANDSCAPE here, so the landscape branch below
        // sees no change and calls nothing. A reading of -1, OrientationEventListener's unknown
        // value when the device lies flat, matches no band anywhere.
        if(currentOrientation == DeviceOrientation.UNKONWN){
            updateOrientation(orientation);
        }
        if ((orientation >= 0 && orientation <= 30) ||
                (orientation >= 330 && orientation <= 360)) {
            if (!this.ignoreNext &&
                    this.currentOrientation != DeviceOrientation.ORIENTATION_PORTRAIT && !restorePending) {
                if (this.callback != null) {
                    this.callback.requestPortrait();
                }
            } else if (this.ignoreNext) {
                this.ignoreNext = false;
            } else if(this.restorePending){
                if (this.callback != null) {
                    this.callback.onPortraitRestored();
                }
                this.restorePending = false;
            }
            this.currentOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
        } else if (orientation >= 60 && orientation <= 120) {
            if (this.currentOrientation != DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE &&
                    this.callback != null) {
                this.callback.requestReverseLandscape();
            }
            this.currentOrientation = DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 150 && orientation <= 210) {
            if (this.currentOrientation != DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT &&
                    this.callback != null) {
                this.callback.requestReversePortrait();
            }
            this.currentOrientation = DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation >= 240 && orientation <= 300) {
            if (!this.ignoreNext &&
                    this.currentOrientation != DeviceOrientation.ORIENTATION_LANDSCAPE) {
                if (this.callback != null) {
                    this.callback.requestLandscape();
                }
            } else if (this.ignoreNext) {
                this.ignoreNext = false;
            }
            // Recorded even when the callback was skipped, so later readings in this band stay
            // silent.
            this.currentOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE;
        }
    }

    public void skipNextChange() {
        this.ignoreNext = true;
    }

    public void setCurrentOrientation(DeviceOrientation currentOrientation) {
        this.currentOrientation = currentOrientation;
    }

    public enum DeviceOrientation {
        UNKONWN,
        ORIENTATION_PORTRAIT,
        ORIENTATION_REVERSE_LANDSCAPE,
        ORIENTATION_REVERSE_PORTRAIT,
        ORIENTATION_LANDSCAPE
    }

}
