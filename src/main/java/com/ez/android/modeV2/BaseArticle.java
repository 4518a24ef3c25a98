/*
 * Holds the common list fields of an article record as plain properties with no logic.
 * GrouponArticle extends it and reaches these values through the getters, because the fields are
 * private.
 */
package com.ez.android.modeV2;

import java.util.List;

public class BaseArticle {
    private int id;
    private int action;
    private String title;
    private int displaytype;
    private long publishtime;
    private int commentcount;
    /**
     * May be null or hold null or empty strings; GrouponArticle.getUsefulThumb skips over such
     * entries.
     */
    private List<String> thumbs;

    public BaseArticle() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDisplaytype() {
        return displaytype;
    }

    public void setDisplaytype(int displaytype) {
        this.displaytype = displaytype;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

}
