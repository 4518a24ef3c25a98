/*
 * Carries the public fields that a LogFileUploader fills in, and hands them to the uploader
 * library through the IUploaderTask getters.
 */
package com.taobao.tao.log.upload;

import com.uploader.export.IUploaderTask;

import java.util.Map;

class UploadTask implements IUploaderTask {

    final LogFileUploader owner;

    public String category;
	public String filePath;
	public String name;
	public Map<String, String> params;

    UploadTask(LogFileUploader uploader) {
        owner = uploader;
    }

    // filePath holds the business type and name the file to send (see LogFileUploader.uploadFile).
    @Override
    public String getBizType() {
        return filePath;
    }

    @Override
    public String getFilePath() {
        return name;
    }

    @Override
    public String getFileType() {
        return category;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return params;
    }
}
