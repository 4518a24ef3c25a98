/*
 * Holds a single save-time string, starting empty, with one getter and one setter.
 */
package com.ez.android.activity.forum.bean;

public class TopicEditFooter {

	private String saveTime = "";

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
}
