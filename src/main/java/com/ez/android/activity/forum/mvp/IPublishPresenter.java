/*
 * Contract for the topic editor's presenter. It owns the ordered list of text and image cards and
 * adds, inserts, merges and deletes them by position. It also keeps the title and thread category,
 * autosaves and deletes drafts, validates input, and publishes new or edited topics. Picture
 * requests and their results come back through onActivityResult. Being an IPresenter, it must be
 * released with onDestroy.
 */
package com.ez.android.activity.forum.mvp;

import android.content.Intent;

import com.ez.android.activity.forum.bean.ClubEntity;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.ThreadCategory;

import java.util.ArrayList;
import java.util.List;

public interface IPublishPresenter extends IPresenter {
    /**
     * Gallery and camera sources for appending a picture (values 1 and 2).
     */
    public static final int PIC_TYPE_GALLERY = 1;
    public static final int PIC_TYPE_CAMERA = 2;
    /**
     * Insert variants use separate bits (4 and 8), so they never equal the plain gallery or camera
     * values.
     */
    public static final int INSERT_PIC_TYPE_GALLERY = 0x4; // 从文本插入图片
    public static final int INSERT_PIC_TYPE_CAMERA = 0x8; // 从拍照插入图片
    /**
     * Negative, so it cannot collide with a real list index.
     */
    public static final int LAST_POSITION = -1;
    /**
     * Each error code is a distinct bit from 0x01 to 0x20, so several errors can be OR-ed into one
     * mask. For example, an empty title with too little content gives 0x01 | 0x10 = 0x11.
     */
    public static final int ERROR_TITLE_EMPTY = 0x01; // 未输入标题
    public static final int ERROR_TITLE_SHORT = 0x02; // 标题字数过少
    public static final int ERROR_TITLE_LONG = 0x04; // 标题字数过多
    public static final int ERROR_CONTENT_EMPTY = 0x08; // 内容为空
    public static final int ERROR_CONTENT_SHORT = 0x10; // 内容过少
    public static final int ERROR_CONTENT_LONG = 0x20; // 内容过多

    /**
     * 添加一张图片
     */
    public void addImageItem(int position, int picType, boolean isAdd);

    /**
     * 添加一个文字段落
     */
    public void addTextItem(int position);

    /**
     * 获取帖子卡片 发送上去的列表
     */
    public List<PublishEntity> getPublishEntities();

    /**
     * 删除某一段落 同时合并文本框
     */
    public void deleteItem(int position);

    /**
     * 设置回复贴标题
     */
    public void setTopicTitle(String topicTitle);

    public void initHeaderAndFooterData();

    /**
     * 发布帖子
     */
    public void publish(int forumId, int ajax);

    public void setThreadCategory(ThreadCategory threadCategory);

    public ThreadCategory getThreadCategory();

    public void setCategoryList(ArrayList<ThreadCategory> list);

    public ArrayList<ThreadCategory> getThreadCategoryList();

    public PublishEntity getPublishEntity(int position);

    /**
     * startAutoSave and stopAutoSave are meant to be called as a pair.
     */
    public void startAutoSave();

    public void stopAutoSave();

    public boolean hasContent();

    public void setClubEntityId(int clubEntityId);

    public void setDraftOldData(String saveDraftment);

    /**
     * The flag tells an automatic save apart from one the user asked for.
     */
    public void saveDraft(boolean isAutoServer);

    public void deleteDraft();

    public void insertImageEditTextWithPosition(int viewHolderPosition,int folderId,int picType);

    public int statisticsEditTextCount();

    public void deleteTextBox(int viewHolderPosition);

    public boolean mergeTextBox(int viewHolderPosition);

    /**
     * 回调
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data);

    /**
     *  在当前位置增加textBox
     */
    public void insertEditTextItem(int position);

    /**
     * 编辑修改帖子进入时初始化填充数据
     */
    public void initEditDatas(EZPublishEntity entity,ClubEntity club);

    /**
     * 获取帖子草稿箱信息
     */
    public void getDraftPublishDatas();

    /**
     * 获取修改后的帖子草稿 回复的列表
     */
    public void getDraftModifyPublishDatas();

    /**
     * 发送修改后帖子的接口
     */
    public void publishModifyTopic(int forumId);

    /**
     * @return 数据中是否有最后的文字框
     */
    public boolean isAddLastTextItem();

    /**
     * 检查用户输入的帖子内容 标题的错误
     */
    public void validatePublishEntities();
}
