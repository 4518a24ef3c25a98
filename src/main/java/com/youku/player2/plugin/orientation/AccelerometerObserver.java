/*
 * Keeps the orientation helper in step with the activity whenever the system auto-rotate setting
 * changes. Each change reads the activity's requested orientation, maps it to a DeviceOrientation
 * and stores it in the helper. The helper's next sensor reading is then compared against the side
 * the activity is actually pinned to. It reads the controller's package-private activity and
 * orientationHelper fields, and does nothing before the helper exists or once the activity is
 * finishing.
 */
package com.youku.player2.plugin.orientation;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;

import com.youku.player2.plugin.orientation.DeviceOrientationHelper.DeviceOrientation;

class AccelerometerObserver extends ContentObserver {
    final ScreenOrientationControlImp controller;
    AccelerometerObserver(ScreenOrientationControlImp scoi, Handler handler) {
        super(handler);
        controller = scoi;
    }

    /**
     * Runs on the controller's handler, which was passed to super; the controller registers this
     * observer for the ACCELEROMETER_ROTATION setting.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Requested orientations outside the six mapped constants, such as unspecified or full
        // sensor, fall through and keep this portrait default.
        DeviceOrientation deviceOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
        if (controller.orientationHelper != null && !controller.activity.isFinishing()) {
            switch (controller.activity.getRequestedOrientation()) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    deviceOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    deviceOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    deviceOrientation = DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    deviceOrientation = DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
                    break;
            }
            controller.orientationHelper.setCurrentOrientation(deviceOrientation);
        }
    }
}
