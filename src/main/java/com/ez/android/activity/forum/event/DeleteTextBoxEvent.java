/*
 * Event object that carries only the position given to its constructor, read back through
 * getPosition.
 */
package com.ez.android.activity.forum.event;

/**
 * 删除输入框事件
 */
public class DeleteTextBoxEvent {
	private int position;

	public DeleteTextBoxEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
