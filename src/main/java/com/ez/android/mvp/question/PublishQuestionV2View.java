/*
 * Callbacks from the question composer's presenter: topic search results, and the result of a
 * successful publish.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.result.PublishQuestionResult;
import com.ez.android.base.mvp.MBaseView;
import com.ez.android.modeV2.QuestionTopic;

import java.util.List;

public interface PublishQuestionV2View extends MBaseView {
    void executeOnSearchTopic(List<QuestionTopic> questionTopics);
    void executeOnPublishSuccess(PublishQuestionResult data);
}
