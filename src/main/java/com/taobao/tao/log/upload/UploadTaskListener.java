/*
 * Task listener for the uploader library that keeps the LogFileUploader and the UploadCallback it
 * was created with; the callback field is not final.
 */
package com.taobao.tao.log.upload;

import com.uploader.export.ITaskListener;

class UploadTaskListener implements ITaskListener {

    final LogFileUploader uploader;

    UploadCallback callback;

    UploadTaskListener(LogFileUploader fileUploader, UploadCallback callback) {
        this.uploader = fileUploader;
        this.callback = callback;
    }
}
