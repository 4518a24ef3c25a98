/*
 * Listens for package install and removal broadcasts and reacts only to packages whose name
 * contains the night skin package name. Installing one switches the theme to night; removing one
 * switches to day. After removal it also installs the bundled skin when the bundled version is
 * older than the installed version recorded earlier. This completes the path where setNightMode
 * removes a newer installed skin.
 */
package com.ez.android.skin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.ez.android.base.Application;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

public class UninstallSkinAppReceiver extends BroadcastReceiver {

    private static final String TAG = "UninstallSkinAppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getDataString has the form "package:<name>", which is why the checks below use contains
        // rather than equals.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String packageName = intent.getDataString();
            TLog.log(TAG, "安装了:" + packageName + "包名的程序");

            if (packageName.contains(SkinsUtil.NIGHT_PACKAGE_NAME)) {
                SkinsUtil.setNightModeForReceiver(SkinsUtil.NIGHT_MODE);
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = intent.getDataString();
            TLog.log(TAG, "卸载了:" + packageName + "包名的程序");
            if (packageName.contains(SkinsUtil.NIGHT_PACKAGE_NAME)) {
                SkinsUtil.setNightModeForReceiver(SkinsUtil.DAY_MODE);

                // This is the version recorded by the last isSetupedNightMode call; the removed
                // package is no longer queried here.
                int currentVersion = Application.getInstalledSkinVersion();

                if (SkinsUtil.getAppSkinVersion() < currentVersion) {
                    SkinsUtil.intallApp(Application.context(), SkinsUtil.getAppSkinName());
                }
            }
        }
    }

    /**
     * Asks whether to install the night skin. The install button copies the asset "skinNight.mp3"
     * only when the bundled version is older than the recorded installed one. "以后再说" just closes
     * the dialog.
     */
    public void toNotic(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("皮肤包").setMessage("安装夜间模式的皮肤包？")
                .setIcon(null).setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int currentVersion = Application.getInstalledSkinVersion();
                        if (SkinsUtil.getAppSkinVersion() < currentVersion) {
                            SkinsUtil.intallApp(Application.context(), "skinNight");
                        }
                    }
                }).setNeutralButton("以后再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        // TYPE_SYSTEM_ALERT lets the dialog show from a non-Activity context such as a receiver,
        // which needs the system alert window permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }
}
