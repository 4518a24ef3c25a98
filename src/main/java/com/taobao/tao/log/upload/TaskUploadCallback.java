/*
 * Implements the UploadCallback marker, storing the LogFileEventReporter and the path of the file
 * it concerns.
 */
package com.taobao.tao.log.upload;

public class TaskUploadCallback implements UploadCallback {

    final LogFileEventReporter uploader;

    private String filePath;

    public TaskUploadCallback(LogFileEventReporter fileUploader, String filePath) {
        this.uploader = fileUploader;
        this.filePath = filePath;
    }
}
