/*
 * Carries the identifiers of a forum reply target (board id and type, topic id and title, floor,
 * key and reply id) with a list of images, through plain getters and setters.
 */
package com.ez.android.activity.forum.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛回复内容
 */
public class ReplyTopicEntity {
	private int bbsId;
	private String bbsType;
	private int floor;
	/**
	 * Starts as an empty list, but setImages stores whatever it is given, null included, and
	 * getImages hands back that same list object.
	 */
	private List images = new ArrayList();
	private String key;
	private String replyid = "";
	private int topicId;
	private String topicTitle;

	public int getBbsId() {
		return bbsId;
	}

	public String getBbsType() {
		return bbsType;
	}

	public int getFloor() {
		return floor;
	}

	public List getImages() {
		return images;
	}

	public String getKey() {
		return key;
	}

	public String getReplyid() {
		return replyid;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setBbsId(int bbsId) {
		this.bbsId = bbsId;
	}

	public void setBbsType(String bbsType) {
		this.bbsType = bbsType;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setImages(List images) {
		this.images = images;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
}
