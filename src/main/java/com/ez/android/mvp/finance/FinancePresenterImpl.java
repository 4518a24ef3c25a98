/*
 * Presenter for the finance screen that sends three requests and passes their results to the
 * attached FinanceView. Each method returns at once if no view is attached. It captures the view
 * before the asynchronous call, and each callback checks again that a view is still attached
 * before touching it. The bind check and the bind request show a wait dialog and hide it in both
 * callbacks. The wallet request shows no dialog. Errors are shown as a short toast.
 */
package com.ez.android.mvp.finance;

import com.ez.android.activity.TaobaoHelper;
import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetWalletInfoResultResponse;
import com.ez.android.api.response.ThridBindResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class FinancePresenterImpl extends MvpBasePresenter<FinanceView> implements FinancePresenter {
    @Override
    public void requestWallet() {
        if (!isViewAttached()) return;

        // The view is captured here because the callbacks run later. The callbacks re-check
        // attachment rather than calling getView again.
        final FinanceView view = getView();
        HttpUtils
                .createApi("https://console.service.example/", ApiService.class)
                .getWalletInfo(Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<GetWalletInfoResultResponse>() {
                    @Override
                    public void onSuccess(GetWalletInfoResultResponse response) {
                        if (!isViewAttached()) return;

                        // Only the money field of the wallet data reaches this screen. The
                        // withdraw screen reads the drawable field instead.
                        view.executeOnLoadWallet(response.getData().getMoney());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failed wallet load only shows a toast; the view gets no callback, so
                        // any earlier balance stays on screen.
                        if (!isViewAttached()) return;

                        Application.showToastShort(msg);
                    }
                });
    }

    @Override
    public void requestCheckBind() {
        if (!isViewAttached()) return;

        final FinanceView view = getView();
        view.showWaitDialog();

        view.createApiService()
                .checkHasBind("taobao", Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse response) {
                        // A successful check response is reported to the view as executeNoBind.
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        view.executeNoBind();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Every failure, whether from the server or the network, hides the dialog,
                        // shows the message and then calls executeOnCheckBindError.
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        Application.showToastShort(msg);
                        view.executeOnCheckBindError();
                    }
                });
    }

    @Override
    public void requestBind(TaobaoHelper.TaoBaoSession session) {
        if (!isViewAttached()) return;

        final FinanceView view = getView();

        view.showWaitDialog();

        view.createApiService()
                .bindThird("taobao", session.nick, session.userid, session.topAccessToken, "", Application.getAccessToken(), Application.getUID())
                .enqueue(new BaseCallbackClient<ThridBindResultResponse>() {
                    @Override
                    public void onSuccess(ThridBindResultResponse response) {
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        view.executeBindSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        Application.showToastShort(msg);
                        view.executeOnBindError();
                    }
                });
    }

}
