/*
 * Holds the one RealtimeUploader, created when this class is first initialized.
 */
package com.taobao.tao.log.upload;

class SharedHolder {

    static final RealtimeUploader shared = new RealtimeUploader();
}
