/*
 * Marker interface with no methods, passed along the upload path to doUpload implementations.
 */
package com.taobao.tao.log.upload;

public interface UploadCallback {
}
