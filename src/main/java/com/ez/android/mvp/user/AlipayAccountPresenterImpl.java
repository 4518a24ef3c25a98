/*
 * Drives the Alipay account form through three independent requests. Each one reads the view once,
 * queues a network call carrying the access token and user id, and reports back only if the view
 * is still attached when the reply comes. requestGetCode asks for an SMS code, requestSave submits
 * the account and that code behind a wait dialog, and requestMobile fetches the stored phone
 * number for the form.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetProfileAccountInfoResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class AlipayAccountPresenterImpl extends MvpBasePresenter<AlipayAccountView> implements AlipayAccountPresenter {
    @Override public void requestGetCode(String mobile) {
        if (!isViewAttached()) return;
        final AlipayAccountView view = getView();
        // Unlike the save path, a failure here is not turned into a toast; the message goes to the
        // view's executeOnGetCodeError.
        view.createApiService()
                .getSMSCode(1, mobile, Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;
                        view.executeOnGetCodeSuccess();
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        view.executeOnGetCodeError(message);
                    }
                });
    }

    /**
     * account is final because the success callback hands it back through executeOnSaveSuccess, so
     * the view gets the saved value without another request.
     */
    @Override public void requestSave(final String account, String name, String mobile, String code) {
        if (!isViewAttached()) return;
        final AlipayAccountView view = getView();
        view.showWaitDialog();
        view.createApiService()
                .saveAlipayAccount("alipay", account, name, mobile, code, Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        view.executeOnSaveSuccess(account);
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        Application.showToastShort(message);
                    }
                });
    }

    @Override public void requestMobile() {
        if (!isViewAttached()) return;
        final AlipayAccountView view = getView();
        view.createApiService()
                .getProfileInfo("mobile", Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<GetProfileAccountInfoResultResponse>() {
                    @Override public void onSuccess(GetProfileAccountInfoResultResponse response) {
                        if (!isViewAttached()) return;
                        view.executeOnGetMobileSuccess(response.getData().getMobile());
                    }

                    // A failure to load the mobile number is dropped: there is no toast and no
                    // view call.
                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                    }
                });
    }
}
