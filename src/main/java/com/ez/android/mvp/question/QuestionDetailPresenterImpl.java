/*
 * Presenter for a question's detail screen: paging through the question's answers comes from the
 * base list presenter, and this class adds one call that fetches the question itself.
 * requestDetail sends the question id with the current access token. On success it passes the
 * returned data to the view's executeOnLoadDetail; on failure it only shows a short toast with the
 * server's message.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetQuestionDetailResultResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.Answer;

public class QuestionDetailPresenterImpl
        extends BaseListClientPresenterImpl<GetBaseListResult<Answer>, GetBaseListResultClientResponse<GetBaseListResult<Answer>>, QuestionDetailView>
                implements QuestionDetailPresenter {
    @Override public void requestDetail(int questionId) {
        if (!isViewAttached()) return;
        final QuestionDetailView view = getView();
        view.createApiService()
                .getQuestionQuestion(questionId, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<GetQuestionDetailResultResponse>() {
                    @Override public void onSuccess(GetQuestionDetailResultResponse response) {
                        // The view may have been detached while the request was in flight, so each
                        // callback checks again before it uses the captured view.
                        if (!isViewAttached()) return;
                        view.executeOnLoadDetail(response.getData());
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        Application.showToastShort(message);
                    }
                });
    }
}
