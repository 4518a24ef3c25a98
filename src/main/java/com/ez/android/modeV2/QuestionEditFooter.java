/*
 * Holds one save-time string for a footer, starting empty rather than null.
 */
package com.ez.android.modeV2;

/**
 * 问题详情或答案详情的尾部model
 */
public class QuestionEditFooter {
	private String saveTime = "";

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	
	
}
