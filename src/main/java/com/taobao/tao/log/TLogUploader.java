/*
 * Sends log payloads and paces realtime uploads for the process-wide instance returned by
 * getInstance. send routes a JSON payload in one of two ways. With the "mtop" service id it goes
 * through TaskStatusClient with an UploadCallback; otherwise it goes through ACCSManager.sendData.
 * scheduleRealtimeUpload acts only while taskStatus holds a task in REALTIME trace mode. It then
 * posts a RealtimeUploadRunnable on the main thread after the task strategy's query interval.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.query.TaskStatusClient;
import com.taobao.tao.log.query.TaskStatusInfo;

public class TLogUploader {
    /**
     * Bound to the main looper, so delayed upload runnables run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until set elsewhere. While null, scheduleRealtimeUpload does nothing; clearTaskStatus
     * returns it to null.
     */
    TaskStatusInfo taskStatus;
    static final String TAG = "goto";
    private boolean paused = false;
    private boolean enabled = false;

    TLogUploader() {
    }

    public static TLogUploader getInstance() {
        return SenderHolder.sender;
    }

    final void executeQueryTask(Context context, String str) {
        // An AsyncTask runs only once, so every query builds a new one.
        new RemoteQueryTask(this, context).execute(str);
    }

    public void send(Context context, String str, String str2, JSONObject jSONObject, String str3) {
        if (str2 != null && str2.equals("mtop")) {
            // The mtop path ignores the str and str3 arguments and sends only the JSON text.
            TaskStatusClient.getInstance(context, LogConfig.getAppVersion()).putTaskResult(LogConfig.getUserId(), LogConfig.getAppKey(), jSONObject.toString(), new UploadCallback(this));
            return;
        }
        ACCSManager.sendData(context, str, str2, jSONObject.toString().getBytes(), str3);
    }

    final void scheduleRealtimeUpload(Context context, String str) {
        TaskStatusInfo taskStatusInfo = this.taskStatus;
        if (taskStatusInfo == null || taskStatusInfo.getTraceMode() != TaskStatusInfo.TraceMode.REALTIME || this.handler == null) {
            return;
        }
        // queryFrequency is in seconds. For example, 30 gives a 30000 ms delay.
        this.handler.postDelayed(new RealtimeUploadRunnable(this, context, str), this.taskStatus.getStrategy().queryFrequency * 1000);
    }

    public void clearTaskStatus() {
        this.taskStatus = null;
    }
}
