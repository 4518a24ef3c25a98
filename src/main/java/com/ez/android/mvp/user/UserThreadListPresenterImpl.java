/*
 * Loads a user's profile alongside the inherited paged thread list. The uid is sent as a raw
 * request body, and the result goes to executeLoadUserInfo. Unlike most presenters here, a failure
 * goes to the view's showError together with its code instead of becoming a toast.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.api.result.GetUserProfileResultResponse;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserThreadListPresenterImpl
        extends BaseListClientPresenterImpl<GetBaseListResult<com.ez.android.modeV2.Thread>, GetBaseListResultClientResponse<GetBaseListResult<com.ez.android.modeV2.Thread>>, UserThreadListView>
                implements UserThreadListPresenter {
    @Override public void requestUserInfo(String uid) {
        if (!isViewAttached()) return;
        final UserThreadListView view = getView();
        view.createApiService()
                .getUserInfo(RequestBody.create(MediaType.parse("text/plain; charset=gbk"), uid))
                .enqueue(new BaseCallbackClient<GetUserProfileResultResponse>() {
                    @Override public void onSuccess(GetUserProfileResultResponse response) {
                        if (!isViewAttached()) return;
                        view.executeLoadUserInfo(response.getData());
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        view.showError(message, errorCode);
                    }
                });
    }
}
