// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is ever found, so projection stays idle.
package com.yunos.tvhelper.ui.bridge.activities;

import android.app.Activity;
import android.widget.Toast;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

/** The device picker; with no device on the network it only says so. */
public class DevpickerActivity {
    public static void open(Activity caller, UiBridgeDef.IDevpickerListener listener) {
        if (caller != null) {
            Toast.makeText(caller, "未找到可投屏的设备", Toast.LENGTH_SHORT).show();
        }
    }
}
