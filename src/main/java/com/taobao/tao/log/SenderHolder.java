/*
 * Keeps one TLogUploader, built when this holder class is first loaded.
 */
package com.taobao.tao.log;

class SenderHolder {
	static final TLogUploader sender = new TLogUploader();
}
