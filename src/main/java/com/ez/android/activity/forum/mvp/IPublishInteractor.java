/*
 * Contract for the model side of the topic editor. It turns a saved draft into editable cards,
 * builds single text or image cards, reads image dimensions and sends a finished topic. The topic
 * is sent with its title, card list, club and optional category. PublishInteractorImpl implements
 * it and calls setTopicTitle on its presenter while a draft is loaded.
 */
package com.ez.android.activity.forum.mvp;

import android.content.Context;

import com.ez.android.activity.forum.bean.ClubEntity;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.ThreadCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IPublishInteractor {

    /**
     * Loading a draft may also push the draft's title to the presenter, not only return cards.
     */
    public List<PublishEntity> getDraftPublishData(EZPublishEntity ezPublishEntity);

    public PublishEntity generateTextEntity(String content);

    public PublishEntity generateImageEntity(Image image);

    /**
     * Width is at index 0 and height at index 1.
     */
    public int[] getImageSize(String path);

    /**
     * forumId and ajax are accepted here, but the shown implementation takes the forum id from the
     * club entity instead.
     */
    public void publishTopic(int forumId, long draftId, ClubEntity mClubEntity, String title,
                             CopyOnWriteArrayList<PublishEntity> savePublishEntities, ThreadCategory
            threadCategory, int ajax);

    public void deleteDraft(Context context, String draftId);

    public String convertSaveContent(Object obj);

    public ArrayList getCardList(int type,List arr);

    public ArrayList getModifyCardList(int type ,List arr);
}
