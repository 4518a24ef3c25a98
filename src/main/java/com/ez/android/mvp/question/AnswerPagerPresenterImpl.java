/*
 * Drives an answer pager view by loading pages of a question's answers and sending per-answer
 * actions to the API. The action methods show a wait dialog, enqueue a call, and check in each
 * callback that the view is still attached. On success, vote counts and toggle flags are changed
 * in place on the passed Answer, which is then handed to the matching executeOn callback. Errors
 * hide the dialog and toast the message. requestList and requestDetail show no wait dialog.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetAnswerDetailResultResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.modeV2.Answer;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class AnswerPagerPresenterImpl extends MvpBasePresenter<AnswerPagerView> implements AnswerPagerPresenter {
    /**
     * Loads one page of answers for qid between min_id and max_id in the given sort order. These
     * bounds, the sort and the fixed page size are handed back to executeOnLoadData together with
     * the response.
     */
    @Override
    public void requestList(final int qid, final int min_id, final int max_id, final String sort) {
        // The page size is fixed at 10 and cannot be set by the caller.
        final int limit = 10;
        // With no view attached, the method returns without any callback, so neither data nor an
        // error is delivered.
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        view.createApiService().getQuestionAnswerListCall(qid, min_id, max_id, sort, limit,
                Application.getAccessToken()).enqueue(new BaseCallbackClient<GetBaseListResultClientResponse<GetBaseListResult<Answer>>>() {
            @Override
            public void onSuccess(GetBaseListResultClientResponse<GetBaseListResult<Answer>> result) {
                if (!isViewAttached()) {
                    return;
                }
                view.executeOnLoadData(min_id, max_id, sort, limit, result);
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // Load errors go to the view with code and message. Unlike the action methods, no
                // toast is shown here.
                view.executeOnLoadError(code, message);
            }
        });
    }

    /**
     * The server receives vote as given. Locally, 1 means agree and any other value is treated as
     * against. On success, the counts are recomputed from the answer's previous vote state.
     */
    @Override
    public void requestVote(final Answer answer, final int vote) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        ApiService apiService = view.createApiService();
        view.showWaitDialog();

        apiService.voteQuestionAnswer(Application.getAccessToken(), answer.getAnswer_id(), vote)
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        // When the previous state is 1 (agreed), voting 1 again cancels it: agree
                        // 5 becomes 4 and the state becomes 0. Any other vote switches to against:
                        // agree 5 becomes 4, against 2 becomes 3, and the state becomes -1.
                        if (answer.getOperate_status().getVote() == 1) {
                            if (vote == 1) {
                                answer.setAgree_count(answer.getAgree_count() - 1);
                                answer.getOperate_status().setVote(0);
                            } else {
                                answer.setAgree_count(answer.getAgree_count() - 1);
                                answer.setAgainst_count(answer.getAgainst_count() + 1);
                                answer.getOperate_status().setVote(-1);
                            }
                        } else if (answer.getOperate_status().getVote() == -1) {
                            // When the previous state is -1, voting 1 switches sides: against 3
                            // becomes 2, agree 4 becomes 5, and the state becomes 1. Any other
                            // vote withdraws the against vote: against 3 becomes 2 and the state
                            // becomes 0.
                            if (vote == 1) {
                                answer.setAgree_count(answer.getAgree_count() + 1);
                                answer.setAgainst_count(answer.getAgainst_count() - 1);
                                answer.getOperate_status().setVote(1);
                            } else {
                                answer.setAgainst_count(answer.getAgainst_count() - 1);
                                answer.getOperate_status().setVote(0);
                            }
                        } else {
                            // Any other previous state counts as no vote. Voting 1 adds one agree
                            // and sets the state to 1; any other value adds one against and sets
                            // it to -1.
                            if (vote == 1) {
                                answer.setAgree_count(answer.getAgree_count() + 1);
                                answer.getOperate_status().setVote(1);
                            } else {
                                answer.setAgainst_count(answer.getAgainst_count() + 1);
                                answer.getOperate_status().setVote(-1);
                            }
                        }

                        // The Answer passed in, now updated, is handed back rather than a new
                        // object.
                        view.executeOnVoteSuccess(answer);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        Application.showToastShort(message);
                        // Unlike the other actions, a failed vote also notifies the view, passing
                        // the unchanged answer.
                        view.executeOnVoteError(answer);
                    }
                });
    }

    /**
     * Sends the favorite toggle for this answer with type "answer". The local flag flips only
     * after the server reports success.
     */
    @Override
    public void requestFavorite(final Answer answer) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        ApiService apiService = view.createApiService();
        view.showWaitDialog();

        apiService.favoriteOrNotQA(Application.getAccessToken(), answer.getAnswer_id(), "answer")
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        // A flag of 1 becomes 0. Any other value, including 0, becomes 1.
                        if (answer.getOperate_status().getFavorite() == 1) {
                            answer.getOperate_status().setFavorite(0);
                        } else {
                            answer.getOperate_status().setFavorite(1);
                        }

                        view.executeOnFavoriteChanged(answer);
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
    public void requestThank(final Answer answer) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        ApiService apiService = view.createApiService();
        view.showWaitDialog();

        // Thanks uses the answerRate endpoint with "thanks", and requestNoHelp uses the same
        // endpoint with "uninterested".
        apiService.answerRate(Application.getAccessToken(), answer.getAnswer_id(), "thanks")
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        view.hideWaitDialog();
                        // Same toggle rule as favorite: 1 becomes 0, anything else becomes 1.
                        if (answer.getOperate_status().getThanks() == 1) {
                            answer.getOperate_status().setThanks(0);
                        } else {
                            answer.getOperate_status().setThanks(1);
                        }

                        view.executeOnThanksChanged(answer);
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
    public void requestNoHelp(final Answer answer) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        ApiService apiService = view.createApiService();
        view.showWaitDialog();

        apiService.answerRate(Application.getAccessToken(), answer.getAnswer_id(), "uninterested")
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        // The uninterested flag uses the same rule: 1 becomes 0 and anything else
                        // becomes 1.
                        if (answer.getOperate_status().getUninterested() == 1) {
                            answer.getOperate_status().setUninterested(0);
                        } else {
                            answer.getOperate_status().setUninterested(1);
                        }

                        view.executeOnNoHelpChanged(answer);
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

    /**
     * Fetches the answer by its id with no wait dialog. The view receives the Answer taken from
     * the response, not the object passed in.
     */
    @Override
    public void requestDetail(final Answer answer) {
        if (!isViewAttached()) {
            return;
        }
        final AnswerPagerView view = getView();
        ApiService apiService = view.createApiService();
        apiService.getQuestionAnswer(answer.getAnswer_id(), Application.getAccessToken())
                .enqueue(new BaseCallbackClient<GetAnswerDetailResultResponse>() {
                    @Override
                    public void onSuccess(GetAnswerDetailResultResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.executeOnLoadDetail(result.getData());
                    }

                    // A failed detail load is silent: nothing is shown and the view is not told.
                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }
                });
    }
}
