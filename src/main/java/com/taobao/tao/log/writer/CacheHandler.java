/*
 * Runs on the LogCache background thread and acts on each queued message by its what code: 1
 * formats a record and passes it to the file manager, creating and opening that manager on first
 * use; 2 flushes the manager's buffer and reports the outcome; 3 rotates the file; 4 formats a
 * record for the realtime uploader; 5 changes the cache thread's priority; 9 passes the raw record
 * to the assist-data writer. It reads and writes LogCache's package fields directly.
 * formatRecord's shared builders are only used from here, so all formatting happens on this one
 * thread.
 */
package com.taobao.tao.log.writer;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogRecord;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.cache.AssistDataWriter;
import com.taobao.tao.log.upload.LogFileEventReporter;
import com.taobao.tao.log.upload.RealtimeUploader;

class CacheHandler extends Handler {

    final LogCache logCache;

    CacheHandler(LogCache cache, Looper looper) {
        super(looper);
        this.logCache = cache;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogRecord record = (LogRecord) msg.obj;
                // The size added in LogCache.log is taken off before formatting, so the byte count
                // used by isFull drops even when formatting fails and the record is dropped.
                logCache.cachedBytes = logCache.cachedBytes - record.size;
                String content = logCache.formatRecord(record);
                // Returning here has the same effect as break, because nothing follows the switch.
                if (null == content) {
                    return;
                }

                String fileName = null;
                // Once a manager exists it is reused, so only the first type-1 message reaches the
                // open logic below.
                if (logCache.fileManager != null) {
                    logCache.fileManager.writeAsync(content);
                } else {
                    // Under MOREFILE, the path saved under a per-process preferences key is
                    // reused. A restarted process keeps appending to its last file, and separate
                    // processes do not share a key.
                    if (LogConfig.getSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogConfig.getContext());
                        fileName = sp.getString("tlog_current_file_name" + TLogUtils.getProcessSuffix(LogConfig.getContext()), null);
                        if (LogConfig.isEnabled())
                            Log.i("TLog.LogCache", "The preFileName is : " + fileName);
                    }

                    // With no saved name, the default path comes from getLogFilePath with a null
                    // prefix.
                    if (TextUtils.isEmpty(fileName)) {
                        logCache.fileManager = new LogFileManager(TLogUtils.getLogFilePath(LogConfig.getContext(), null));
                    } else {
                        logCache.fileManager = new LogFileManager(fileName);
                    }
                    // If openFile fails, the cache looper quits, and LogCache's isAlive checks
                    // then stop further sends. The manager stays assigned but has no write thread,
                    // so writeAsync would drop its content.
                    if (logCache.fileManager.openFile()) {
                        logCache.fileManager.writeAsync(content);
                    } else {
                        logCache.handler.getLooper().quit();
                    }
                }
                break;
            case 2:
                // A flush before any manager exists is reported as failed. Otherwise it is
                // reported as done once flushBuffer has run.
                if (logCache.fileManager == null) {
                    LogFileEventReporter.getInstance(LogConfig.getContext()).reportFlushResult(false);
                } else {
                    logCache.fileManager.flushBuffer();
                    LogFileEventReporter.getInstance(LogConfig.getContext()).reportFlushResult(true);
                }
                break;
            case 3:
                // A rotation asked for before the first file write has no file to act on and is
                // ignored.
                if (logCache.fileManager != null) {
                    logCache.fileManager.rotateFile();
                }
                break;
            // Realtime records skip the file entirely. A null record is ignored, and a formatting
            // failure drops the record after its size has been subtracted.
            case 4:
                record = (LogRecord) msg.obj;
                if (record != null) {
                    logCache.cachedBytes = logCache.cachedBytes - record.size;
                    content = logCache.formatRecord(record);
                    if (null == content) {
                        return;
                    }
                    RealtimeUploader.getInstance().addMessage(content);

                }
                break;
            case 5:
                try {
                    // arg1 carries the new priority. An out-of-range value throws
                    // IllegalArgumentException, which is printed, and the priority stays as it
                    // was.
                    int priority = msg.arg1;
                    Process.setThreadPriority(logCache.thread.getThreadId(), priority);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                // Assist records are handed over unformatted.
                record = (LogRecord) msg.obj;
                AssistDataWriter.getInstance().append(record);
                break;
        }

    }
}
