/*
 * Presenter contract for a question's detail screen. The generic list presenter pages
 * GetBaseListResult<Answer> responses, and requestDetail requests the detail for a question id.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.Answer;

public interface QuestionDetailPresenter
        extends BaseListClientPresenter<GetBaseListResult<Answer>,
        GetBaseListResultClientResponse<GetBaseListResult<Answer>>, QuestionDetailView> {
    void requestDetail(int questionId);
}
