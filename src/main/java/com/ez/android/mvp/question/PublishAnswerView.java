/*
 * Callbacks for the answer editor: a successful submit, and a loaded answer to edit.
 */
package com.ez.android.mvp.question;

import com.ez.android.base.mvp.MBaseView;
import com.ez.android.modeV2.Answer;

public interface PublishAnswerView extends MBaseView {
    void executeOnAnswerSuccess();
    void executeOnLoadDetail(Answer answer);
}
