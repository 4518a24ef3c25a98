/*
 * Backs the user center screen with three unrelated network calls. Each one captures the view
 * once, queues a request with the access token, and touches the view only if it is still attached
 * when the reply arrives. Check-in and info loading first write their results into app-wide state
 * on Application and only then notify the view, so later reads of that state see the new values.
 * Sharing just reports to the server and forwards the returned result.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.CheckInResultResponse;
import com.ez.android.api.response.GetMyInfoResultResponse;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.base.Application;
import com.ez.android.model.User;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class UserCenterPresenterImpl extends MvpBasePresenter<UserCenterView> implements UserCenterPresenter {

    @Override public void requestCheckIn() {
        if (!isViewAttached()) return;
        final UserCenterView view = getView();
        // Only check-in shows a wait dialog, and both of its callbacks hide it.
        view.showWaitDialog();
        view.createApiService()
                .checkIn(Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<CheckInResultResponse>() {
                    @Override public void onSuccess(CheckInResultResponse response) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        // The login user is read only to test for null. With no logged-in user the
                        // credit update is skipped, but executeOnCheckInSuccess still runs.
                        User user = Application.getLoginUser();
                        // Stores the server's credit value as the coin count; it is not added to
                        // the old count.
                        if (user != null) Application.updateEZ2User(response.getData().getCredit());
                        view.executeOnCheckInSuccess();
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        Application.showToastShort(message);
                    }
                });
    }

    @Override public void requestShareAppSuccess(final boolean wechat) {
        if (!isViewAttached()) return;
        final UserCenterView view = getView();
        view.createApiService()
                .shareApp(-1, -1, 1, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
                    @Override public void onSuccess(ShareAppResultResponse response) {
                        if (!isViewAttached()) return;
                        // When wechat is true the server is still told of the share, but the view
                        // is not; only non-wechat shares reach executeOnShareSuccess.
                        if (!wechat) view.executeOnShareSuccess(response.getData());
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        Application.showToastShort(message);
                    }
                });
    }

    @Override public void requestInfo() {
        if (!isViewAttached()) return;
        final UserCenterView view = getView();
        view.createApiService()
                .getMyInfo(Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<GetMyInfoResultResponse>() {
                    @Override public void onSuccess(GetMyInfoResultResponse response) {
                        if (!isViewAttached()) return;
                        // The value returned by getUserInfo is discarded. The new data is
                        // serialized to JSON with Gson and stored as the cached user info before
                        // the view receives the same object.
                        Application.getUserInfo();
                        Application.setUserInfo(new Gson().toJson(response.getData()));
                        view.executeOnLoadInfo(response.getData());
                    }

                    @Override public void onError(int errorCode, String message) {
                        // A failure here is silent, with no toast and no view call.
                        if (!isViewAttached()) return;
                    }
                });
    }
}
