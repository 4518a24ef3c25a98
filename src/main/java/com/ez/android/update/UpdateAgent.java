/*
 * Runs the update flow in two halves: update queries the server and reports a status, and
 * executeUpdateOrIgnore acts on the answer from UpdateDialogActivity. The downloaded package is
 * cached under a file name built from the new version, is checked against an MD5 before install,
 * and is deleted when the check or the download fails. All state is static, so one listener serves
 * the whole app.
 */
package com.ez.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Checks for a new version and carries out the user's choice. The server's app/update.php compares
 * the app's version code; a failed request reports UpdateStatus.Timeout. Results go to the
 * UpdateListener; when an update exists and auto popup is on, UpdateDialogActivity asks the user.
 */
public class UpdateAgent {

    private static final String TAG = "UpdateAgent";

    /**
     * Only one listener at a time; setting a new one replaces the old, and with none set, statuses
     * are dropped.
     */
    private static UpdateListener sUpdateListener;

    public static void setUpdateListener(UpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void update(final Context context) {
        // Under the wifi-only setting, no request is made without wifi and the listener gets
        // NoneWifi with a null response.
        if (UpdateConfig.isUpdateOnlyWifi() && !TDevice.isWifiOpen()) {
            notifyListener(UpdateStatus.NoneWifi, null);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("versioncode", TDevice.getVersionCode());
        ApiHttpClient.get("app/update.php", params, new ApiResponseHandler() {
            @Override
            public void onRealSuccess(ApiResponse result) throws Exception {
                JSONObject data = (JSONObject) result.getData();
                UpdateResponse response = new UpdateResponse();
                response.setUpdate(data.optBoolean("update"));
                // The null fallback keeps absent fields null; the later TextUtils.isEmpty checks
                // treat null and empty alike.
                response.setVersion(data.optString("version", null));
                response.setUpdateLog(data.optString("update_log", null));
                response.setPath(data.optString("path", null));
                response.setSize(data.optString("size", null));
                response.setNewMd5(data.optString("new_md5", null));
                response.setForceUpdate(data.optBoolean("force"));
                if (!response.isUpdate()) {
                    notifyListener(UpdateStatus.No, response);
                } else {
                    // The listener hears Yes before any dialog starts, whether or not auto popup
                    // is on.
                    notifyListener(UpdateStatus.Yes, response);
                    if (UpdateConfig.isUpdateAutoPopup()) {
                        showUpdateDialog(context, response);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, ApiResponse result) {
                TLog.error(TAG, "request update info: " + e);
                notifyListener(UpdateStatus.Timeout, null);
            }
        });
    }

    private static void showUpdateDialog(Context context, UpdateResponse response) {
        File apk = apkFile(response);
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("response", response);
        // Only a cached package that exists is passed on as file.
        if (apk != null && apk.exists()) {
            intent.putExtra("file", apk.getAbsolutePath());
        }
        // Force is on when either the local config or the server asks for it.
        intent.putExtra("force", UpdateConfig.isUpdateForce() || response.isForceUpdate());
        context.startActivity(intent);
    }

    /**
     * Carries out the choice made in the dialog: UpdateStatus.Update installs the downloaded file
     * (or downloads it first); NotNow and Ignore do nothing more.
     */
    public static void executeUpdateOrIgnore(int status, Context context, UpdateResponse response, File file) {
        // Any status other than Update, or a null response, returns without side effects.
        if (status != UpdateStatus.Update || response == null) {
            return;
        }
        if (file != null && file.exists()) {
            // A cached file is installed only when its checksum matches; otherwise it is deleted
            // and fetched again.
            if (md5Matches(file, response.getNewMd5())) {
                install(context, file);
                return;
            }
            file.delete();
        }
        final File target = apkFile(response);
        // Without a version no file name can be built, and without a path nothing can be
        // downloaded, so the user gets a toast instead.
        if (target == null || TextUtils.isEmpty(response.getPath())) {
            Application.showToastShort("暂无法获取更新,请稍后再试");
            return;
        }
        // The download callback can run after the calling screen is gone, so it holds the
        // application Context.
        final Context appContext = context.getApplicationContext();
        final String expectedMd5 = response.getNewMd5();
        // Creates the cache directory if absent so FileAsyncHttpResponseHandler can write the
        // target file.
        target.getParentFile().mkdirs();
        Application.showToastShort("正在下载新版本");
        ApiHttpClient.getAbs(response.getPath(), null, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File downloaded) {
                if (!md5Matches(downloaded, expectedMd5)) {
                    TLog.error(TAG, "download checksum mismatch");
                    // Removed so no package that failed the check stays in the cache.
                    target.delete();
                    Application.showToastShort("下载失败,请稍后再试");
                    return;
                }
                install(appContext, downloaded);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File downloaded) {
                TLog.error(TAG, "download failed: " + throwable);
                // Removes any partial download left at the target path.
                target.delete();
                Application.showToastShort("下载失败,请稍后再试");
            }
        });
    }

    private static File apkFile(UpdateResponse response) {
        if (TextUtils.isEmpty(response.getVersion())) {
            return null;
        }
        // Example: version 2.1 gives update_2.1.apk in Constants.CACHE_DIR, so each version has
        // its own cached file.
        return new File(Constants.CACHE_DIR, "update_" + response.getVersion() + ".apk");
    }

    private static boolean md5Matches(File file, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            // %032x pads with leading zeros, so a digest whose first byte is small still gives 32
            // hex digits; the signum 1 keeps the BigInteger positive. The expected value is
            // trimmed and compared case-insensitively.
            return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            TLog.error(TAG, "checksum failed: " + e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type marks the file as an Android package for the system installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void notifyListener(int status, UpdateResponse response) {
        if (sUpdateListener != null) {
            sUpdateListener.onUpdateReturned(status, response);
        }
    }
}
