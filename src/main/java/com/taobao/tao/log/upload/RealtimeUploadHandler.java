/*
 * Handles upload messages on the given looper: a message with what 1 carries a log string, which
 * is gzip-compressed and posted through the RealtimeUploader, and the outcome is reported through
 * ResponseBuilder.
 */
package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.taobao.tao.log.ResponseBuilder;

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
            // Sends only while the realtime strategy runs and the network suits it, retrying
            // as often as the strategy's retryTimes (kept as its log level).
            if (!uploader.config.isExpired() && uploader.config.isNetworkAllowed()) {
                int i = 0;
                while (i < uploader.config.getLogLevel()) {
                    Log.i(RealtimeUploader.TAG, "[realtimeupload] start sendLog ：" + i);
                    final byte[] data = RealtimeUploader.gzipCompress(logInfo);
                    boolean result = uploader.postData(data);
                    Log.i(RealtimeUploader.TAG, "[realtimeupload] the sendLog return is : " + result);
                    // On success sendCount drops here and the method returns before the later
                    // decrement, so each what 1 message lowers sendCount once.
                    if (result) {
                        uploader.sendCount--;
                        Log.i(RealtimeUploader.TAG, "[realtimeupload] sendLog sucessed!");
                        return;
                    }
                    ++i;
                }
                // Reached when every attempt failed, or at once when getLogLevel is 0 or less; the
                // config is reset and the failure is reported with "9".
                uploader.config.reset();
                ResponseBuilder.sendResponse(12, "Three time retry failed",
                        "9", uploader.config.getExtraParams(), false, null);
            } else if (uploader.config.isNetworkAllowed()) {
                ResponseBuilder.sendResponse(12, "", "0",
                        uploader.config.getExtraParams(), true, null);
                uploader.config.reset();
            }
            uploader.sendCount--;
        }
    }
}
