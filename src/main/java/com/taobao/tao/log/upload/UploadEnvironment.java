/*
 * Uploader environment built on UploaderEnvironmentImpl with the given Context, keeping a
 * reference to the LogFileUploader that created it.
 */
package com.taobao.tao.log.upload;

import android.content.Context;

import com.uploader.portal.UploaderEnvironmentImpl;

class UploadEnvironment extends UploaderEnvironmentImpl {

    final LogFileUploader uploader;

    UploadEnvironment(LogFileUploader fileUploader, Context context) {
        super(context);
        uploader = fileUploader;
    }
}
