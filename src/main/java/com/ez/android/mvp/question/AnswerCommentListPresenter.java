/*
 * Presenter contract for an answer's comment list. It reuses the generic list presenter to page
 * GetBaseListResult<AnswerComment> responses and adds posting a new comment.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.AnswerComment;

public interface AnswerCommentListPresenter
        extends BaseListClientPresenter<GetBaseListResult<AnswerComment>,
            GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>, AnswerCommentListView> {
    void requestComment(int answerId, String comment);
}
