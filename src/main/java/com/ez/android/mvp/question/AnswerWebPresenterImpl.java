/*
 * Loads one answer by id using the current access token and passes the Answer from the response to
 * the view. No loading indicator or wait dialog is shown.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetAnswerDetailResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class AnswerWebPresenterImpl extends MvpBasePresenter<AnswerWebView> implements AnswerWebPresenter {
    @Override
    public void requestDetail(int answerId) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerWebView view = getView();
        ApiService apiService = view.createApiService();
        // Both callbacks return early if the view detached before the response arrived.
        apiService.getQuestionAnswer(answerId, Application.getAccessToken()).enqueue(new BaseCallbackClient<GetAnswerDetailResultResponse>() {
            @Override
            public void onSuccess(GetAnswerDetailResultResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                view.executeOnLoadDetail(result.getData());
            }

            // On failure the message is only toasted. The view gets no callback, so it keeps
            // whatever state it already had.
            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                Application.showToastShort(message);
            }
        });
    }
}
