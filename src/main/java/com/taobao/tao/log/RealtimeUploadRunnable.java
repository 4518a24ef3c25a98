/*
 * Runnable that asks the uploader to query the task described by taskInfo again, using the stored
 * context. Whoever posts it sets the delay.
 */
package com.taobao.tao.log;

import android.content.Context;

/**
 * Queries the realtime task again once its polling interval has passed.
 */
class RealtimeUploadRunnable implements Runnable {

    final TLogUploader uploader;
    final Context context;
    final String taskInfo;

    RealtimeUploadRunnable(TLogUploader uploader, Context context, String taskInfo) {
        this.uploader = uploader;
        this.context = context;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        uploader.executeQueryTask(context, taskInfo);
    }
}
