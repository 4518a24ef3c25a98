/*
 * Presenter contract for composing a question. It covers topic search, publishing with chosen
 * topics, loading the category list, and holding the selected category, which callers read back
 * through getters instead of receiving a view callback.
 */
package com.ez.android.mvp.question;

import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.modeV2.QuestionCategory;
import com.ez.android.modeV2.QuestionTopic;

import java.util.List;

public interface PublishQuestionV2Presenter extends MBasePresenter<PublishQuestionV2View> {
    void requestSearchTopics(String keyword);
    void requestPublishQuestion(String title, String desc, boolean anonymous, List<QuestionTopic> topics);

    void requestCategory();
    boolean isLoadingCategory();
    List<QuestionCategory> getCategory();
    void setCategory(QuestionCategory category);
    QuestionCategory getSelectCategory();
}
