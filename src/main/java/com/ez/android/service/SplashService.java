/*
 * Refreshes the locally stored splash entries from a started background service. Each start
 * command checks that no request is in flight and that Wi-Fi and internet are both available. It
 * then calls BaseApi.getSplash with a size index from getScreenSize. A successful response goes to
 * FinishTask, which works inside one SplashHelper transaction: it matches each returned item
 * against stored rows, downloads its video over Wi-Fi, and inserts or updates the row before
 * recording the splash date. The service stops itself once the refresh completes or the request
 * fails.
 */
package com.ez.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.content.SplashHelper;
import com.ez.android.model.Splash;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.kit.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashService extends Service {

    private static final String TAG = "SplashService";
    /**
     * Set before a request is issued and cleared on failure or after FinishTask commits, so a
     * repeated start command on the same instance stops instead of sending a second request.
     */
    private boolean isLoading;
    private SplashHelper mHelper;
    /**
     * The success path does not clear isLoading itself. It hands the response to FinishTask, which
     * clears the flag only after the database work is done.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            new FinishTask(response).execute();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            // Clearing the flag lets a later start command try again.
            isLoading = false;
            error.printStackTrace();
            stopSelf();

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        TLog.log(TAG, "onStartCommand");
        smartRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        TLog.log(TAG, "onCreate");
        // Android runs onCreate before any onStartCommand, so the helper is initialized before
        // smartRequest or FinishTask can use it.
        mHelper = new SplashHelper(this.getApplicationContext());
        mHelper.initialize();
        super.onCreate();
    }

    /**
     * 检索开机屏幕的尺寸
     */
    public static int getScreenSize() {
        // Picks whichever of 640, 480, 320 and 240 dpi lies closest and returns 3, 2, 1 or 0. For
        // example, 420 dpi gives distances 220, 60, 100 and 180, so the result is 2, and 160 dpi
        // gives 0. Each test is a strict comparison, so a tie keeps the larger index: 560 dpi
        // returns 3.
        int DENSITY = TDevice.getDisplayMetrics().densityDpi;
        int r1 = Math.abs(640 - DENSITY);
        int r2 = Math.abs(480 - DENSITY);
        int r3 = Math.abs(320 - DENSITY);
        int r4 = Math.abs(240 - DENSITY);
        int img = 3;
        if (r2 < r1) {
            img = 2;
            if (r3 < r2) {
                img = 1;
                if (r4 < r3) img = 0;
            }
        }
        TLog.log(TAG, "size =" + img);
        return img;
    }

    @Override
    public void onDestroy() {
        TLog.log(TAG, "onDestroy");
        super.onDestroy();
    }

    private void smartRequest() {
        // A refresh needs both Wi-Fi and a connection; otherwise the service stops at once.
        if (isLoading || !TDevice.isWifiOpen() || !TDevice.hasInternet()) {
            TLog.log(TAG, "loading or no internet");
            stopSelf();
        } else {
            TLog.log(TAG, "has internet not loading.begin check date");
            TLog.log(TAG, "today is not loading,begin to load");
            isLoading = true;
            int size = getScreenSize();
            BaseApi.getSplash(size, mHandler);
        }
    }

    private boolean downloadVideo(Splash splash) {
        TLog.log(TAG, "download video");
        // An existing local file means no download is made. A missing remote URL also returns
        // false.
        if (!TextUtils.isEmpty(splash.getVideoLocal()) && new File(splash.getVideoLocal()).exists()) {
            TLog.log(TAG, "splash video file exit");
            return false;
        } else {
            TLog.log(TAG, "start download :" + splash.getVideo());
            if (TextUtils.isEmpty(splash.getVideo())) {
                return false;
            }
        }
        String url_name = UrlUtils.getNameFromUrl(splash.getVideo());
        // The cache file name comes from the last part of the video URL, so two items with the
        // same file name share one path.
        File fpath = new File(Constants.CACHE_DIR, url_name);
        if (fpath.exists()) {
            fpath.deleteOnExit();
        }
        File file = fpath.getParentFile();
        // Parent directories are created before createNewFile, which would otherwise throw for a
        // missing folder.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            fpath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(splash.getVideo())
                .build();

        // execute() blocks the calling thread. The only caller shown is FinishTask.doInBackground,
        // which is off the main thread.
        Call call = new OkHttpClient().newCall(request);

        Response resp = null;
        try {
            resp = call.execute();
            if (resp == null) {
                return false;
            }
            if (!resp.isSuccessful()) {
                resp.close();
                return false;
            }

            byte[] buffer = new byte[2048];
            int offset;

            InputStream in = null;
            FileOutputStream out = null;
            try {
                resp.body().contentLength();

                in = resp.body().byteStream();
                out = new FileOutputStream(fpath);
                while ((offset = in.read(buffer)) != -1) {
                    out.write(buffer, 0, offset);
                }
                out.flush();
                // Only a complete copy records the local path. FinishTask reads this path back
                // from the same Splash object.
                splash.setVideoLocal(fpath.getAbsolutePath());
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                TLog.log(TAG, e.toString());
                return false;
            } finally {
                // Both streams are closed whether the copy succeeds or fails.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    TLog.log(TAG, e.toString());

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the response handling in the background because it does database writes and blocking
     * downloads.
     */
    class FinishTask extends AsyncTask<Void, Void, Void> {

        private final ApiResponse response;

        public FinishTask(ApiResponse response) {
            this.response = response;
        }

        @Override
        protected Void doInBackground(Void... params) {
            boolean begun = false;
            try {

                // The response data must be a JSONObject with an "items" array. Anything else
                // throws into the catch below, which rolls back an open transaction.
                JSONArray list = ((JSONObject) response.getData()).getJSONArray
                        ("items");
                mHelper.beginTransaction();
                begun = true;
                List<Integer> splashs = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    Splash splash = Splash.make(list.getJSONObject(i));
                    // A stored match keeps its row id and existing local video path, and takes the
                    // new URL.
                    Splash old = mHelper.findSplash(splash);

                    if (old != null) {
                        TLog.log(TAG, "找到符合的splash");
                        // The old local path is copied first, so downloadVideo skips a video that
                        // is already on disk.
                        splash.setVideoLocal(old.getVideoLocal());
                        int local_id = old.getId();
                        splashs.add(local_id);

                        old.setUrl(splash.getUrl());
                        mHelper.updateSplash(old);
                    } else {
                        TLog.log(TAG, "未找到符合的splash");
                    }

                    //下载视频
                    if (TDevice.isWifiOpen() && !TextUtils.isEmpty(splash.getVideo())) {
                        downloadVideo(splash);

                        // A path from a fresh download is copied onto the stored row before it is
                        // updated below.
                        if (old != null) {
                            if (!TextUtils.isEmpty(splash.getVideoLocal())) {
                                old.setVideoLocal(splash.getVideoLocal());
                            }
                        }

                        TLog.log(TAG, "downloaded:" + splash.getVideoLocal());
                    }

                    if (old == null) {
                        TLog.log(TAG, "insert to db splash");
                        mHelper.addSplash(splash);
                    } else {
                        TLog.log(TAG, "update to db splash");
                        mHelper.updateSplash(old);
                    }
                }

                // Receives the ids of every row that matched an item in this response.
                mHelper.deleteSplash(splashs);
                mHelper.setTransactionSuccessful();
                // The flag is cleared before endTransaction so the catch block cannot end the
                // transaction a second time.
                begun = false;
                mHelper.endTransaction();

                // The date is recorded only after the transaction commits, as a "yyyy/MM/dd"
                // string.
                Application.setSplashDate(DateUtil.getDateStr(System
                        .currentTimeMillis(),"yyyy/MM/dd"));
                TLog.log(TAG, "splash date:" + Application.getSplashDate());

                isLoading = false;
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
                // Ending without setTransactionSuccessful lets the helper discard this batch.
                if (begun) {
                    mHelper.endTransaction();
                }
            }
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported, so binding returns no interface.
        return null;
    }
}
