/*
 * Reports an article share for a gallery screen and reacts to the response, checking that the view
 * is attached before sending and again in each callback.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class GalleryDetailPresenterImpl extends MvpBasePresenter<GalleryDetailView> implements GalleryDetailPresenter {

    @Override
    public void requestShareSuccess(Article article,final boolean wechat) {
        if (!isViewAttached()) {
            return;
        }
        getView().createApiService().shareApp(article.getCatId(), article.getId(), 0, Application.getAccessToken()).enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
            @Override
            public void onSuccess(ShareAppResultResponse result) {
                if (!isViewAttached()) {
                    return;
                }

                // Unlike the article detail presenter, this shows no tip when count and money are
                // both 0; only the reward toast appears, when wechat is false and money is above
                // 0.
                if(result.getData().getMoney() > 0 && !wechat) {
                    Application.showToastShort("恭喜通过分享获得" + result.getData().getMoney() + "个EZ币~");
                }

                // Passes the response's ezb value to Application.updateEZ2User on every success
                // while the view is attached.
                Application.updateEZ2User(result.getData().getEzb());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

}
