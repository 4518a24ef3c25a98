/*
 * Presenter contract for browsing a question's answers: paged loading between answer ids, plus
 * voting, favoriting, thanking, marking unhelpful and reloading one answer.
 */
package com.ez.android.mvp.question;

import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.modeV2.Answer;

public interface AnswerPagerPresenter extends MBasePresenter<AnswerPagerView> {
    void requestList(int qid, int min_answer_id, int max_answer_id, String sort);
    void requestVote(Answer answer, int vote);
    void requestFavorite(Answer answer);
    void requestThank(Answer answer);
    void requestNoHelp(Answer answer);
    void requestDetail(Answer answer);
}
