/*
 * Model helper for the topic editor. It creates image cards (type 1) and text cards (type 2), and
 * reads an image's size from its file header. It also converts in both directions between editor
 * cards and the stored paragraph model, where text is paragraph type 0 and image is type 1.
 * publishTopic builds a stored entity from the cards and hands it to ServerTaskUtils.publicPost
 * for sending. Loading a draft also pushes its title into the presenter held in mPublishPresenter.
 */
package com.ez.android.activity.forum.mvp;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ez.android.activity.forum.bean.ClubEntity;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.base.Application;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.ez.android.model.ThreadCategory;
import com.ez.android.service.ServerTaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishInteractorImpl implements IPublishInteractor {
    private static final String TAG = "Publish";
    /**
     * Presenter that receives the draft title during getDraftPublishData.
     */
    private final IPublishPresenter mPublishPresenter;

    public PublishInteractorImpl(IPublishPresenter mIPublishPresenter) {
        this.mPublishPresenter = mIPublishPresenter;
    }

    /**
     * The item id comes from the current time in milliseconds. Two cards made within the same
     * millisecond get the same id.
     */
    public PublishEntity generateImageEntity(Image image) {
        PublishEntity p = new PublishEntity();
        p.setType(1);
        p.setItemId(System.currentTimeMillis());
        p.setImage(image.getPath());
        p.setWidth(image.getWidth());
        p.setHeight(image.getHeight());
        // The small-image and return-URL fields start as empty strings rather than null.
        p.setSmallImg("");
        p.setReturnUrl("");
        return p;
    }

    public PublishEntity generateTextEntity(String text) {
        PublishEntity pt = new PublishEntity();
        pt.setItemId(System.currentTimeMillis());
        pt.setContent(text);
        pt.setType(2);
        return pt;
    }

    /**
     * Returns null for a null draft and an empty list for a draft with no paragraphs.
     */
    public List<PublishEntity> getDraftPublishData(EZPublishEntity ezPublishEntity) {
        if (ezPublishEntity == null) {
            return null;
        }
        // Side effect: the presenter's title is replaced before any card is built.
        mPublishPresenter.setTopicTitle(ezPublishEntity.getTitle());

        List<PublishEntity> data = new ArrayList<PublishEntity>();
        for (int i = 0; i < ezPublishEntity.getParagraphs().size(); i++) {
            com.ez.android.model.Paragraph paragraph = ezPublishEntity.getParagraphs().get(i);
            PublishEntity publishEntity = new PublishEntity();
            // Paragraph type 0 (text) becomes card type 2, and type 1 (image) becomes card type 1
            // with size copied. A paragraph of any other type still adds a card, but with no type
            // or content set.
            if (paragraph.getType() == 0) {
                publishEntity.setType(2);
                publishEntity.setContent(paragraph.getContent());
            } else if (paragraph.getType() == 1) {
                publishEntity.setType(1);
                publishEntity.setContent(paragraph.getContent());
                publishEntity.setImage(paragraph.getImage());
                publishEntity.setHeight(paragraph.getHeight());
                publishEntity.setWidth(paragraph.getWidth());
            }
            data.add(publishEntity);
        }
        return data;
    }

    public int[] getImageSize(String path) {
        int[] size = new int[2];
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Only the header is decoded, so no bitmap memory is allocated, yet outWidth and
            // outHeight are filled in.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bitmapOptions);
            size[0] = bitmapOptions.outWidth;
            size[1] = bitmapOptions.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void publishTopic(int forumId, long draftId, ClubEntity mClubEntity, String title,
                             CopyOnWriteArrayList<PublishEntity> savePublishEntities, ThreadCategory threadCategory, int ajax) {

        EZPublishEntity ezPublishEntity = new EZPublishEntity();
        ezPublishEntity.setTitle(title);
        // This is the reverse of the draft mapping: card type 2 becomes paragraph type 0 and card
        // type 1 stays 1. Cards of any other type are left out of the post.
        for (PublishEntity publishEntity : savePublishEntities){
            if (publishEntity.getType() == 2){
                com.ez.android.model.Paragraph paragraph = new com.ez.android.model.Paragraph();
                paragraph.setType(0);
                paragraph.setContent(publishEntity.getContent());
                ezPublishEntity.addParagraph(paragraph);
            }else if (publishEntity.getType() == 1){
                com.ez.android.model.Paragraph paragraph = new com.ez.android.model.Paragraph();
                paragraph.setType(1);
                paragraph.setImage(publishEntity.getImage());
                paragraph.setContent(publishEntity.getContent());
                paragraph.setHeight(publishEntity.getHeight());
                paragraph.setWidth(publishEntity.getWidth());
                ezPublishEntity.addParagraph(paragraph);
            }
        }
        // The same value is stored as text and as a number; draftId 42 becomes "42" and 42.
        ezPublishEntity.setDraftId(draftId+"");
        ezPublishEntity.setId(draftId);
        // 设置版块Id
        ezPublishEntity.setForumId(mClubEntity.getForumId());
        // With no category chosen, the type id is left unset.
        if (threadCategory != null)
            ezPublishEntity.setTypeId(threadCategory.getId());
        // Uses the application context, so sending does not hold on to an activity.
        ServerTaskUtils.publicPost(Application.context().getApplicationContext(), ezPublishEntity);
    }

    public void deleteDraft(Context context, String draftId) {
    }

    @Override
    public String convertSaveContent(Object obj) {
        return null;
    }

    @Override
    public ArrayList getCardList(int picType ,List savePublishEntities) {
        return null;
    }

    @Override
    public ArrayList getModifyCardList(int type, List arr) {
        return null;
    }

}
