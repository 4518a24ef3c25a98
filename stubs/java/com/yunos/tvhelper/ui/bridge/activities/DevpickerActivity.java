// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.bridge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

import java.util.List;

/** The device picker: a list of the found devices; a tap hands the device to the listener. */
public class DevpickerActivity {
    public static void open(Activity caller, final UiBridgeDef.IDevpickerListener listener) {
        if (caller == null) {
            return;
        }
        final List<Client> devs = DlnaApiBu.api().devs().devs();
        if (devs.isEmpty()) {
            Toast.makeText(caller, "未找到可投屏的设备", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[devs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devs.get(i).getName();
        }
        new AlertDialog.Builder(caller).setTitle("选择设备")
                .setItems(names, (dialog, which) -> listener.onDevSelected(devs.get(which))).show();
    }
}
