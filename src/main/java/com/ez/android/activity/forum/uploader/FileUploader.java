/*
 * A mutable holder of strings for title, head text, foot text and several ids, a raw list of mixed
 * entries and an integer type, each with a plain getter and setter. Every String field except
 * draftId starts as an empty string, so getters return "" rather than null until a setter passes
 * null.
 */
package com.ez.android.activity.forum.uploader;

import java.util.ArrayList;
import java.util.List;

public class FileUploader implements Cloneable{

    private String title ="";
    private String headContent = "";
    private String footContent = "";
    /**
     * Untyped list, so its elements are not checked and callers must cast whatever they read back;
     * the setter replaces the list object itself rather than copying into it.
     */
    private List imageAndTextList = new ArrayList();
    private String bbsId = "";
    private String topicId = "";
    /**
     * Unlike the other strings this has no initial value, so getDraftId returns null until it is
     * set.
     */
    private String draftId ;
    private String targetreplyid = "";
    /**
     * Starts at 1 when the caller never sets it.
     */
    private int type = 1;

    /**
     * Object.clone makes a shallow copy, so a clone shares the same imageAndTextList object;
     * adding to the list through one copy shows up in the other.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getFootContent() {
        return footContent;
    }

    public String getHeadContent() {
        return headContent;
    }

    public List getImageAndTextList() {
        return imageAndTextList;
    }

    public String getTargetreplyid() {
        return targetreplyid;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setFootContent(String footContent) {
        this.footContent = footContent;
    }

    public void setHeadContent(String headContent) {
        this.headContent = headContent;
    }

    public void setImageAndTextList(List imageAndTextList) {
        this.imageAndTextList = imageAndTextList;
    }

    public void setTargetreplyid(String targetreplyid) {
        this.targetreplyid = targetreplyid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(int type) {
        this.type = type;
    }


}
