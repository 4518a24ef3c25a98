package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.taobao.tao.log.ResponseBuilder;

/**
 * Handles message 1 on the given looper: compresses the log text and posts it for real-time
 * upload.
 */
class RealtimeUploadHandler extends Handler {

    final RealtimeUploader uploader;

    RealtimeUploadHandler(RealtimeUploader realtimeUploader, Looper looper) {
        super(looper);
        uploader = realtimeUploader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String logInfo = (String) msg.obj;
            // Sends only when no upload is running and the config is available; a busy but
            // available config reports and resets instead.
            if (!uploader.config.isUploading() && uploader.config.isAvailable()) {
                int i = 0;
                // Compresses again on every attempt; on the first success returns at once,
                // skipping the final decrement.
                while (i < uploader.config.getRetryCount()) {
                    Log.i(RealtimeUploader.TAG, "[realtimeupload] start sendLog ：" + i);
                    final byte[] data = RealtimeUploader.gzipCompress(logInfo);
                    boolean result = uploader.postData(data);
                    Log.i(RealtimeUploader.TAG, "[realtimeupload] the sendLog return is : " + result);
                    if (result) {
                        uploader.sendCount--;
                        Log.i(RealtimeUploader.TAG, "[realtimeupload] sendLog sucessed!");
                        return;
                    }
                    ++i;
                }
                // After getRetryCount failures the config is reset and failure code "9" is
                // reported.
                uploader.config.reset();
                ResponseBuilder.sendResponse(12, "Three time retry failed",
                        "9", uploader.config.getReportParams(), false, null);
            } else if (uploader.config.isAvailable()) {
                ResponseBuilder.sendResponse(12, "", "0",
                        uploader.config.getReportParams(), true, null);
                uploader.config.reset();
            }
            uploader.sendCount--;
        }
    }
}
