/*
 * Takes three integer codes that describe one change; the caller sets their values.
 */
package com.youku.playerservice;

/**
 * 清晰度切换回调
 */
public interface OnChangeListener {

	void onChange(int type, int action, int stream);
}
