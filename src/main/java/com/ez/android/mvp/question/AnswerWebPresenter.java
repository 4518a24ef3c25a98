/*
 * Presenter contract for loading a single answer's detail by id.
 */
package com.ez.android.mvp.question;

import com.ez.android.base.mvp.MBasePresenter;

public interface AnswerWebPresenter extends MBasePresenter<AnswerWebView> {
    void requestDetail(int answerId);
}
