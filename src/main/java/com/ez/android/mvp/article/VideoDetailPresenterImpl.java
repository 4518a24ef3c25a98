/*
 * Reports a finished video article share to the server and applies any reward. The article's
 * category id and id identify what was shared.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class VideoDetailPresenterImpl extends MvpBasePresenter<VideoDetailView> implements VideoDetailPresenter {

    @Override
    public void requestShareSuccess(final Article article, final boolean wechat) {
        if (!isViewAttached())
            return;

        getView().createApiService()
                .shareApp(article.getCatId(), article.getId(), 0, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
                    @Override
                    public void onSuccess(ShareAppResultResponse response) {
                        if (!isViewAttached())
                            return;

                        // The reward toast is suppressed for wechat shares even when money is
                        // positive. The balance update below still runs on every successful
                        // response.
                        if (response.getData().getMoney() > 0 && !wechat)
                            Application.showToastShort("恭喜通过分享获得" + response.getData().getMoney() + "个EZ币~");

                        Application.updateEZ2User(response.getData().getEzb());
                    }

                    // Failures are silent: nothing is shown and the balance is left as it was.
                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                    }
                });
    }
}
