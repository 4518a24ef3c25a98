/*
 * Callbacks that AnswerPagerPresenterImpl invokes when answer pages load or fail, and when vote,
 * favorite, thanks, unhelpful or detail requests finish.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.MBaseView;
import com.ez.android.modeV2.Answer;

public interface AnswerPagerView extends MBaseView {
    /**
     * Receives the request's id bounds, sort and page size along with the response, so a page can
     * be matched to its request.
     */
    void executeOnLoadData(int min_id, int max_id, String sort, int limit,
                           GetBaseListResultClientResponse<GetBaseListResult<Answer>> result);
    void executeOnLoadError(int code, String message);
    void executeOnVoteSuccess(Answer newAnswer);
    /**
     * Called only when the vote request fails, with the answer unchanged.
     */
    void executeOnVoteError(Answer answer);
    void executeOnFavoriteChanged(Answer newAnswer);
    void executeOnThanksChanged(Answer newAnswer);
    void executeOnNoHelpChanged(Answer newAnswer);
    void executeOnLoadDetail(Answer result);
}
