/*
 * Keeps an in-progress reply: its text, an uploading flag, the selected images as a raw ArrayList
 * and a separate selimg string, through plain getters and setters.
 */
package com.ez.android.activity.forum.bean;

import java.util.ArrayList;

public class ReplyCacheEntity {
	private String replyContent = "";
	private boolean isUploading = false;
	/**
	 * Unlike the string fields this starts as null, so getSelImgList returns null until
	 * setSelImgList is called.
	 */
	private ArrayList selImgList;
	private String selimg = "";

	public String getReplyContent() {
		return replyContent;
	}

	public ArrayList getSelImgList() {
		return selImgList;
	}

	public String getSelimg() {
		return selimg;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setSelImgList(ArrayList selImgList) {
		this.selImgList = selImgList;
	}

	public void setSelimg(String selimg) {
		this.selimg = selimg;
	}

	public void setUploading(boolean uploading) {
		isUploading = uploading;
	}
}
