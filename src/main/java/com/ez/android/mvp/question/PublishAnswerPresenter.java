/*
 * Presenter contract for writing an answer: loading an existing answer, and publishing a new one
 * or modifying an existing one.
 */
package com.ez.android.mvp.question;

import com.ez.android.base.mvp.MBasePresenter;

public interface PublishAnswerPresenter extends MBasePresenter<PublishAnswerView> {
    void requestAnswerDetail(int aid);
    void requestPublishAnswer(int qid, int aid, String answer, boolean anonymous);
}
