/*
 * Posts a new comment on an answer, while list loading comes from BaseListClientPresenterImpl. A
 * wait dialog is shown before the request and hidden in either callback. Success tells the view
 * through executeOnCommented, and failure shows the server message as a short toast.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.AnswerComment;

public class AnswerCommentListPresenterImpl extends BaseListClientPresenterImpl<GetBaseListResult<AnswerComment>,
        GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>, AnswerCommentListView>
        implements AnswerCommentListPresenter {
    @Override
    public void requestComment(int answerId, String content) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerCommentListView view = getView();
        ApiService apiService = view.createApiService();
        // Both callbacks hide this dialog only while a view is still attached. If the view
        // detached in the meantime, the hide is skipped.
        view.showWaitDialog();
        // The content goes out with the action string "publish" and the current access token. The
        // text is passed through without any check here.
        apiService.postAnswerComment(content, "publish", answerId, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        // Checked again because the callback runs later, and the view captured
                        // above may have detached by then.
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        view.executeOnCommented();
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
}
