/*
 * Callback that reports whether UrlOpener managed to open an address.
 */
package com.youku.cloud.base;

public interface UrlOpenCallback {
	/* 已打开 */
	void onOpened();
	/* 未打开：取消选择或打开失败。 */
	void onFailed();
}
