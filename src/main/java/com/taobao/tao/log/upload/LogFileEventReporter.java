/*
 * Process-wide singleton that gathers log file paths, asks the log cache to flush, and then posts
 * each path as a message to a handler on its own upload thread. The flush result arrives through
 * reportFlushResult, while upload also schedules a one-second fallback; the waitingFlush flag lets
 * only the first of the two queue the files. Paths are deduplicated and cleared once queued, and
 * results go back through ResponseBuilder with reportParams attached.
 */
package com.taobao.tao.log.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.MonitorReporter;
import com.taobao.tao.log.ResponseBuilder;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.writer.LogCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects the files an upload command names, flushes the log cache, then hands the files one by
 * one to the upload thread (UploadHandler) and reports progress back with the command's params.
 */
public class LogFileEventReporter {

    public static final String TAG = "TLog.LogFileEventReporter";

    private static LogFileEventReporter instance;

    private final Context context;
    /**
     * Paths waiting for the next upload, in the order added and with no duplicates; guarded by
     * this object's lock.
     */
    private final List<String> files = new ArrayList<String>();
    private boolean networkRequired;
    /**
     * Set by upload and cleared by the first queueFiles call, so a late flush callback or the
     * fallback timer that follows finds nothing to do.
     */
    private boolean waitingFlush;

    final Handler handler;
    final List<String> pendingFiles = new ArrayList<String>();
    ZipLogUploader currentUploader;
    Map<String, String> reportParams;

    private LogFileEventReporter(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("tlog-upload");
        // The thread is started before its looper is read; getLooper returns null for a thread
        // that has not been started.
        thread.start();
        handler = new UploadHandler(this, thread.getLooper());
    }

    /**
     * synchronized so two first callers cannot build two threads. The context from the first call
     * is the one kept.
     */
    public static synchronized LogFileEventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileEventReporter(context);
        }
        return instance;
    }

    public void setExtraParams(Map<String, String> params) {
        reportParams = params;
    }

    public synchronized void addFile(String path) {
        // Null and already listed paths are ignored.
        if (path != null && !files.contains(path)) {
            files.add(path);
        }
    }

    public synchronized void addFiles(List<String> paths) {
        // Holds the lock for the whole list; the nested addFile re-enters the same lock.
        for (String path : paths) {
            addFile(path);
        }
    }

    /** true: upload only over Wi-Fi. */
    public void setNetworkRequired(boolean required) {
        networkRequired = required;
    }

    public synchronized int getCount() {
        return files.size();
    }

    /**
     * Flushes buffered log lines into the files first; the files are queued once the flush
     * reports back, or after a second if the cache has nothing to flush.
     */
    public void upload() {
        synchronized (this) {
            // The flag is raised before the flush so that a flush callback arriving at once still
            // queues the files.
            waitingFlush = true;
        }
        LogCache.getInstance().flush();
        // Fallback in case no flush result comes back; it runs on the upload thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queueFiles();
            }
        }, 1000);
    }

    private synchronized void queueFiles() {
        if (!waitingFlush) {
            return;
        }
        waitingFlush = false;
        for (String path : files) {
            // Message what 4 carries the path as obj to the upload handler.
            handler.obtainMessage(4, path).sendToTarget();
        }
        // Cleared after queueing so paths added later wait for the next upload.
        files.clear();
    }

    boolean isNetworkAllowed() {
        // Without the Wi-Fi requirement any network passes; with it, only a network type reported
        // as WIFI does.
        return !networkRequired || "WIFI".equals(TLogUtils.getNetworkType(context));
    }

    synchronized void resetUploadState() {
        files.clear();
        pendingFiles.clear();
        waitingFlush = false;
    }

    void finishUpload() {
        // Drops queued paths and the current uploader so the next command starts from scratch.
        resetUploadState();
        currentUploader = null;
    }

    void reportStatus(String message, boolean success, String errCode, String content) {
        // Status reports go out under command id 65534 with the stored reportParams.
        reportResponse(65534, message, errCode, reportParams, success);
    }

    void reportResponse(int commandId, String message, String errCode, Map<String, String> params, boolean success) {
        JSONObject data = new JSONObject();
        data.put("content", message);
        // On failure the message is sent as the error text, and on success that text is empty; a
        // null errCode becomes "0". The message is also placed in the data object under content.
        ResponseBuilder.sendResponse(commandId, success ? "" : message, errCode == null ? "0" : errCode, params, success, data);
    }

    public void reportFlushResult(boolean success) {
        MonitorReporter.reportCounter("tlog_monitor_module", success ? "flush_successed" : "flush_failed", "");
        // Counts the outcome, then queues the files whether or not the flush worked. If the
        // fallback has already run, waitingFlush is false and this call does nothing.
        queueFiles();
    }

    public void reportRotateResult(boolean success, String path) {
        Log.i(TAG, "rotate " + (success ? "done: " : "failed: ") + path);
        MonitorReporter.reportCounter("tlog_monitor_module", success ? "rotate_successed" : "rotate_failed", "");
    }
}
