/*
 * View contract for an answer's comment list. It extends the generic list view and adds a hook
 * called after a comment is posted successfully.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.AnswerComment;

public interface AnswerCommentListView
        extends BaseListClientView<GetBaseListResult<AnswerComment>,
            GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>> {
    void executeOnCommented();
}
