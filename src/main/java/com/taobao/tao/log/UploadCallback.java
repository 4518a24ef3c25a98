/*
 * mtop finish listener for replies. A missing response or a failed API call is only logged with
 * its return message; a success does nothing.
 */
package com.taobao.tao.log;

import android.util.Log;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives the answer to a reply sent through the task status client.
 */
class UploadCallback implements MtopCallback.MtopFinishListener {

    final TLogUploader uploader;

    UploadCallback(TLogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        // A null event is treated the same as a missing response.
        MtopResponse response = event == null ? null : event.getMtopResponse();
        if (response == null || !response.isApiSuccess()) {
            Log.w("TLog.UploadCallback", "the reply was not delivered: " + (response == null ? null : response.getRetMsg()));
        }
    }
}
