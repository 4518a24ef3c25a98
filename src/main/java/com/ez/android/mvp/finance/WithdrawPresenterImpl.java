/*
 * Presenter for the withdraw screen. It loads the balance and the alipay account and submits
 * withdrawals. Every method returns if no view is attached, and every callback re-checks
 * attachment before acting. Only requestWithdraw shows a wait dialog. The account loaded by
 * requestAlipayAccount is kept in this presenter, so getAccount returns whatever the last
 * successful load stored.
 */
package com.ez.android.mvp.finance;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetProfileAccountInfoResultResponse;
import com.ez.android.api.response.GetWalletInfoResultResponse;
import com.ez.android.api.result.GetProfileAccountInfoResult;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class WithdrawPresenterImpl extends MvpBasePresenter<WithdrawView> implements WithdrawPresenter {
    /**
     * This is false from the start of each account request until it succeeds, and false again
     * after a failure.
     */
    private boolean hasLoadAccount;
    /**
     * This holds the last account data received. It is null until the first successful load, and a
     * later failure does not clear it.
     */
    private GetProfileAccountInfoResult alipayAccount;

    @Override
    public void requestWalletInfo() {
        if (!isViewAttached()) return;

        final WithdrawView view = getView();
        HttpUtils.createApi("https://console.service.example/", ApiService.class)
                .getWalletInfo(Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<GetWalletInfoResultResponse>() {
                    @Override
                    public void onSuccess(GetWalletInfoResultResponse response) {
                        if (!isViewAttached()) return;

                        // This passes the drawable field rather than money, so the screen receives
                        // the amount available for withdrawal.
                        view.executeOnLoadWallet(response.getData().getDrawable());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        Application.showToastShort(msg);
                    }
                });
    }

    @Override
    public void requestAlipayAccount() {
        if (!isViewAttached()) return;

        final WithdrawView view = getView();
        // The flag is cleared before sending, so it stays false while the request is in flight.
        hasLoadAccount = false;
        view.createApiService()
                .getProfileInfo("alipay", Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<GetProfileAccountInfoResultResponse>() {
                    @Override
                    public void onSuccess(GetProfileAccountInfoResultResponse response) {
                        if (!isViewAttached()) return;

                        // The account is stored before the view is notified, so
                        // executeOnLoadAccount can read it through getAccount.
                        alipayAccount = response.getData();
                        hasLoadAccount = true;
                        view.executeOnLoadAccount();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        Application.showToastShort(msg);
                        hasLoadAccount = false;
                    }
                });
    }

    @Override
    public GetProfileAccountInfoResult getAccount() {
        // This may return null, or a stale account, if no load has succeeded or the latest load
        // failed.
        return alipayAccount;
    }

    @Override
    public void requestWithdraw(int amount, String account, String name) {
        if (!isViewAttached()) return;

        final WithdrawView view = getView();
        view.showWaitDialog();
        HttpUtils.createApi("https://console.service.example/", ApiService.class)
                .withdraw(amount, 1, account, name, Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        view.executeOnWithdrawSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        // On failure the dialog is closed and a toast is shown. There is no error
                        // callback to the view.
                        view.hideWaitDialog();
                        Application.showToastShort(msg);
                    }
                });
    }
}
