/*
 * Paged list of comments on one answer, opened for result with the answer id in the intent. The
 * base list class fetches each page through getRequestObservable, which passes that id, a fixed
 * time-desc sort and the access token. New comments go through a dialog and the presenter. When
 * the presenter calls executeOnCommented, the result is marked OK and the list reloads.
 */
package com.ez.android.activity.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.article.view.AHCommentDialog;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.qa.adapter.AnswerCommentAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseListClientActivity;
import com.ez.android.modeV2.AnswerComment;
import com.ez.android.mvp.question.AnswerCommentListPresenter;
import com.ez.android.mvp.question.AnswerCommentListPresenterImpl;
import com.ez.android.mvp.question.AnswerCommentListView;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class AnswerCommentListActivity extends BaseListClientActivity<GetBaseListResult<AnswerComment>, GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>, AnswerCommentListView, AnswerCommentListPresenter> implements AnswerCommentListView {

    private static final String KEY_AID = "key_aid";
    /**
     * Answer id from the intent; -1 when the extra is absent.
     */
    private int mAId;
    /**
     * Sort key sent with every page request; nothing in this class changes it.
     */
    private String sort = "time-desc";

    /**
     * Started for result so the caller learns, through RESULT_OK, that at least one comment was
     * posted during the visit.
     */
    public static void showComments(Activity context, int aid, int requestCode) {
        Intent intent = new Intent(context, AnswerCommentListActivity.class);
        intent.putExtra(KEY_AID, aid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Read before super.init runs, so the id is already set for any setup the base class does
        // there.
        mAId = getIntent().getIntExtra(KEY_AID, -1);
        super.init(savedInstanceState);
        setActionBarTitle("评论");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_answer_comment_list;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>> getRequestObservable(ApiService service, int page, int size) {
        return service.getAnswerCommentList("list", mAId, page, size, sort, Application.getAccessToken());
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new AnswerCommentAdapter();
    }

    @Override
    public String getListEmpty() {
        return "暂无相关评论哦~";
    }

    @NonNull
    @Override
    public AnswerCommentListPresenter createPresenter() {
        return new AnswerCommentListPresenterImpl();
    }

    @OnClick(R.id.tv_add_comment)
    void clickAddComment() {
        // Guests are sent to the login screen and no dialog opens.
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
        } else {
            AHCommentDialog dialog = new AHCommentDialog(this);
            dialog.setDialogListener(new AHCommentDialog.DialogListener() {
                @Override
                public void onDialogShow() {

                }

                @Override
                public void sendOnClick(String comment) {
                    // Only sends the text. The refresh and the result code are handled in
                    // executeOnCommented, which is called back through AnswerCommentListView.
                    presenter.requestComment(mAId, comment);
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void executeOnCommented() {
        setResult(Activity.RESULT_OK);
        // The first argument is true only when the adapter currently holds no items, for example
        // after the first comment on an empty list.
        refresh(getAdapter().getDataSize() <= 0, true);
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }
}
