/*
 * Contract for the question detail screen: the base list view handles pages of answers, and
 * executeOnLoadDetail receives the question fetched separately.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.Answer;
import com.ez.android.modeV2.Question;

public interface QuestionDetailView
        extends BaseListClientView<GetBaseListResult<Answer>, GetBaseListResultClientResponse<GetBaseListResult<Answer>>> {
    void executeOnLoadDetail(Question detail);
}
