/*
 * Backs the answer editor. requestAnswerDetail loads an existing answer and moves the view through
 * its loading, content and error states. requestPublishAnswer submits the text under a wait
 * dialog. One submit call both creates and edits, and which one it does depends on whether aid is
 * positive.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetAnswerDetailResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class PublishAnswerPresenterImpl extends MvpBasePresenter<PublishAnswerView> implements PublishAnswerPresenter {
    /**
     * An aid above zero edits that answer with action "modify", while zero or a negative value
     * publishes a new answer to qid with "publish". For example, aid 0 publishes and aid 12
     * modifies answer 12.
     */
    @Override
    public void requestPublishAnswer(int qid, int aid, String answer, boolean anonymous) {
        if (!isViewAttached()) {
            return;
        }
        final PublishAnswerView view = getView();
        ApiService apiService = view.createApiService();
        view.showWaitDialog();
        // anonymous is sent as 1 or 0, together with the current access token and user id.
        apiService.answerQuestion(Application.getAccessToken(), Application.getUID(), aid > 0 ? "modify" : "publish", qid, aid, answer, anonymous ?  1 : 0)
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        // Success only tells the view that the submit worked; no answer data is
                        // passed on.
                        view.executeOnAnswerSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        Application.showToastShort(message);
                    }
                });
    }

    @Override
    public void requestAnswerDetail(int aid) {
        if (!isViewAttached()) {
            return;
        }
        final PublishAnswerView view = getView();
        ApiService apiService = view.createApiService();
        // The view switches to loading before the request. Success then switches it to content,
        // and failure to an error state carrying the server message and code.
        view.showLoading();
        apiService.getQuestionAnswer(aid, Application.getAccessToken()).enqueue(new BaseCallbackClient<GetAnswerDetailResultResponse>() {
            @Override
            public void onSuccess(GetAnswerDetailResultResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // The detail is delivered before showContent, so the view is filled in by the time
                // the content state appears.
                view.executeOnLoadDetail(result.getData());
                view.showContent();
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                view.showError(message, code);
            }
        });
    }
}
