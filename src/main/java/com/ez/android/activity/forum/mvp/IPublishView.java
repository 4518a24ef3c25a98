/*
 * Contract for the editor screen the presenter drives. It hides and shows the keyboard, moves
 * focus between text rows, and shows the draft save time, notices and messages. It also starts
 * other activities and forwards RecyclerView-style change notifications for the card list.
 */
package com.ez.android.activity.forum.mvp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.bean.TopicEditFooter;
import com.ez.android.activity.forum.bean.TopicEditHeader;

import java.util.List;

public interface IPublishView {
    /**
     * 收起输入法
     */
    public void hideKeyBoard();

    /**
     * 选中某个TextView 的Focus
     */
    public void requestFocus(int position, View textView);

    /**
     * 选中最后一个View的Focus / 失去Focus
     */
    public void lastPositionRequestFocus(boolean isRequestFucos);

    /**
     * 设置已保存草稿的时间
     */
    public void setSavaDraftTime(String setSavaDraftTime);

    public void setPublishDatas(List<PublishEntity> publishDatas);

    /**
     * Takes a picture width and height used to offset rows in sort mode.
     */
    public void setSortOffset(int pic_w, int pic_h);

    public boolean isSortModel();

    public void setHeaderAndFooter(TopicEditHeader topicEditHeader, TopicEditFooter topicEditFooter);

    public void showNoticeAlertDialog(String strId);

    public void dofinish();

    public void showMsg(String str, int duration);

    public void cancleFocus();

    public void navigationActivity(Intent intent);

    public void navigationActivityForResult(Intent intent,int requestCode);

    public void statisticsEditTextCountChanged(int count);

    /**
     * These notify methods mirror RecyclerView.Adapter notifications, so calls must match the
     * actual change to the list. A wrong position or count leaves the rows out of step with the
     * data.
     */
    public void notifyItemRemove(int positionStart);

    public void notifyItemDataChanged(int position);

    public void notifyItemRangeChanged(int positionStart, int itemCount);

    public void notifyItemRangeInserted(int positionStart,int itemCount);

    public void notifyDataSetChanged();

    public void notifyItemInserted(int position);

    public void navigationEditPicActivity(PublishEntity publishEntity,int viewHolderPosition);

    public void showKeyBoard();

    public int getType();

    /**
     * Scrolls to a row index plus a pixel offset, with or without animation.
     */
    public void smoothScrollToPosition(int index, int offset, boolean smooth);

    public Activity getActivity();

    public void hideImageEditText(int viewHolderPosiition);
}
