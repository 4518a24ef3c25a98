/*
 * Immutable holder of one forum id, set once in the constructor.
 */
package com.ez.android.activity.forum.bean;

/**
 * The board a new thread is posted to.
 */
public class ClubEntity {

	private int forumId;

	public ClubEntity(int forumId) {
		this.forumId = forumId;
	}

	public int getForumId() {
		return forumId;
	}
}
