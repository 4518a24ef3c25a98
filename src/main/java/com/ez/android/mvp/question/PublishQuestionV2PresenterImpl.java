/*
 * Backs the question composer. Categories are fetched into presenter state behind a loading flag
 * and read back through getters rather than pushed to the view. The selected category is also kept
 * here. Topic search results are pushed to the view. Publishing sends the title, description,
 * anonymity flag, the selected category's id and the titles of the chosen topics.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetQuestionCategoryListResponse;
import com.ez.android.api.response.PublishQuestionResultResponse;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.base.Application;
import com.ez.android.modeV2.QuestionCategory;
import com.ez.android.modeV2.QuestionTopic;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

public class PublishQuestionV2PresenterImpl extends MvpBasePresenter<PublishQuestionV2View> implements PublishQuestionV2Presenter {

    /**
     * The last fetched categories. The field is null until a load succeeds and is set back to null
     * when a load fails.
     */
    private List<QuestionCategory> list;
    /**
     * The category chosen through setCategory. requestPublishQuestion reads its id, so it must be
     * set to a non-null category before publishing.
     */
    private QuestionCategory category;
    /**
     * True while a category request is in flight, and used to block overlapping requests.
     */
    private boolean isLoadingCategory;

    @Override
    public void requestCategory() {
        if (!isViewAttached()) {
            return;
        }
        // A call made while a load is running is ignored, not queued, so at most one category
        // request is in flight.
        if (isLoadingCategory) {
            return;
        }
        isLoadingCategory = true;
        final PublishQuestionV2View view = getView();
        ApiService apiService = view.createApiService();
        apiService.getQuestionCategories().enqueue(new BaseCallbackClient<GetQuestionCategoryListResponse>() {
            @Override
            public void onSuccess(GetQuestionCategoryListResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // The list is only stored; the view is not notified. The view reads it through
                // getCategory once isLoadingCategory is false.
                list = result.getData();
                isLoadingCategory = false;
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // A failed load discards any earlier list, so getCategory returns null afterward.
                list = null;
                isLoadingCategory = false;
                Application.showToastShort(message);
            }
        });
    }

    @Override
    public boolean isLoadingCategory() {
        return isLoadingCategory;
    }

    @Override
    public List<QuestionCategory> getCategory() {
        return list;
    }

    @Override
    public void setCategory(QuestionCategory category) {
        this.category = category;
    }

    @Override
    public QuestionCategory getSelectCategory() {
        return category;
    }

    /**
     * Searches topics by keyword with action "search" and no wait dialog. The view receives the
     * loaded items from the response data, and errors are only toasted.
     */
    @Override
    public void requestSearchTopics(String keyword) {
        if (!isViewAttached()) {
            return;
        }
        final PublishQuestionV2View view = getView();
        ApiService apiService = view.createApiService();
        apiService.searchQuestionTopic("search", keyword)
                .enqueue(new BaseCallbackClient<GetBaseListResultClientResponse<GetBaseListDataResult<QuestionTopic>>>() {
                    @Override
                    public void onSuccess(GetBaseListResultClientResponse<GetBaseListDataResult<QuestionTopic>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.executeOnSearchTopic(result.getData().getLoadItems());
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached()) {
                            return;
                        }
                        Application.showToastShort(message);
                    }
                });
    }

    @Override
    public void requestPublishQuestion(String title, String desc, boolean anonymous, List<QuestionTopic> topics) {
        if (!isViewAttached()) {
            return;
        }
        final PublishQuestionV2View view = getView();
        ApiService apiService = view.createApiService();

        // Topics are sent as an array of their titles in list order. For example, topics titled A
        // and B become {"A", "B"}, and an empty list gives an empty array. topics itself must not
        // be null.
        String[] topicStr = new String[topics.size()];
        for (int i = 0; i < topicStr.length; i++) {
            topicStr[i] = topics.get(i).getTopic_title();
        }

        view.showWaitDialog();
        // category.getId() is read here, after the wait dialog is already showing, so setCategory
        // must have been called first.
        apiService.postNewQuestionCall("publish",
                Application.getAccessToken(), Application.getUID(), category.getId(),
                anonymous ? 1 : 0,
                title, desc,
                topicStr)
                .enqueue(new BaseCallbackClient<PublishQuestionResultResponse>() {
                    @Override
                    public void onSuccess(PublishQuestionResultResponse result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideWaitDialog();
                        // The response data is passed to the view as the publish result.
                        view.executeOnPublishSuccess(result.getData());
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
