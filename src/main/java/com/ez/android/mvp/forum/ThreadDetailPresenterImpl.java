/*
 * Reports a completed share of a thread to the server. It shows a reward toast for non-WeChat
 * shares that earned coins, then updates the user's EZ coin balance.
 */
package com.ez.android.mvp.forum;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class ThreadDetailPresenterImpl extends MvpBasePresenter<ThreadDetailView> implements ThreadDetailPresenter {
    @Override
    public void requestShareSuccess(int detailId, int detailType, final boolean isFromWechat) {
        if (!isViewAttached())
            return;

        getView()
                .createApiService()
                .shareApp(detailId, detailType, 3, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
                    @Override
                    public void onSuccess(ShareAppResultResponse response) {
                        if (!isViewAttached()) return;

                        // For example, if money is 5 and isFromWechat is false, a toast appears.
                        // If money is 0, or the share came from WeChat, no toast appears.
                        if (response.getData().getMoney() > 0 && !isFromWechat)
                            Application.showToastShort("恭喜通过分享获得" + response.getData().getMoney() + "个EZ币~");

                        // The balance from the response is applied even when no reward was given
                        // or the toast was skipped.
                        Application.updateEZ2User(response.getData().getEzb());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Share-report failures are ignored, and the user sees nothing.
                        if (!isViewAttached()) return;

                    }
                });
    }
}
