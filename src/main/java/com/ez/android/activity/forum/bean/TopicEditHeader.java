/*
 * Plain mutable holder: title and tc both start null and change only through their setters, which
 * do no checks.
 */
package com.ez.android.activity.forum.bean;

import com.ez.android.model.ThreadCategory;

/**
 * Header row of the thread composer: the title and the chosen thread category (null = none).
 */
public class TopicEditHeader {

	private String title;
	private ThreadCategory tc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ThreadCategory getTc() {
		return tc;
	}

	public void setTc(ThreadCategory tc) {
		this.tc = tc;
	}
}
