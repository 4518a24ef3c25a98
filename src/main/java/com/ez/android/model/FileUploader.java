/*
 * Mutable holder for the parts of one post submission: a draft id, a list of EZPublishEntity
 * blocks, title, head and foot strings, board and topic ids, a reply target, and a type that
 * defaults to 1. Every string field except draftId starts as an empty string; draftId starts null.
 */
package com.ez.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖对象
 */

public class FileUploader implements Cloneable{

    private String draftId;
    //图文发布
    private List<EZPublishEntity> imageAndTextList = new ArrayList<>();
    //标题
    private String title = "";
    //爱车数据
    private String headContent = "";
    //爱车id等
    private String footContent = "";

    //板块id
    private String bbsId = "";
    //志同道合id
    private String topicId = "";

    private String targetreplyid = "";

    //普通帖子为1
    private int type = 1;

    /**
     * Object.clone makes a shallow copy, so the clone shares the same imageAndTextList, and an
     * entity added to one list shows in both.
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

    public List<EZPublishEntity> getImageAndTextList() {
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

    /**
     * Replaces the list reference; passing null makes getImageAndTextList return null afterwards.
     */
    public void setImageAndTextList(List<EZPublishEntity> imageAndTextList) {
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
