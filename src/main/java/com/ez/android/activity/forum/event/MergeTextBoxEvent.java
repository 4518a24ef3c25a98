/*
 * Event object that carries only the position set in the constructor and returned by getPosition.
 */
package com.ez.android.activity.forum.event;

/**
 * 输入框合并事件
 */
public class MergeTextBoxEvent {
	private int position;

	public MergeTextBoxEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
