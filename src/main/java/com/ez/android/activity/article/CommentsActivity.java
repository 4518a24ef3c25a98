/*
 * Shows the comments of one Cyan SDK topic page by page, with pull-to-refresh and loading more
 * when the last item comes into view. Tapping reply opens a dialog whose text is posted as a
 * reply. The field mState gates requests: 1 reloads from page 1, 2 appends the next page, and 0
 * means idle. Every response path resets it to 0 through executeOnLoadFinish. A successful reply
 * refreshes the list and sets RESULT_OK for the caller.
 */
package com.ez.android.activity.article;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.article.adapter.CommentAdapter;
import com.ez.android.activity.article.view.AHCommentDialog;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

import java.util.List;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

/**
 * 更多评论
 */
public class CommentsActivity extends MBaseActivity
        implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        CommentAdapter.OnCommentReplyListener {
    /**
     * Intent extra holding the topic id as a long; if it is absent the id is 0.
     */
    public static final String BUNDLE_KEY_TOPIC_ID = "bundle_key_ids";
    private CommentAdapter mAdapter;
    private CyanSdk mCyanSdk;
    private PullToRefreshListView mListView;
    private AHErrorLayout mErrorLayout;
    private RelativeLayout mRoot;

    /**
     * The page number starts at 1. onLastItemVisible increments it and every refresh resets it to
     * 1.
     */
    private int mCurrentPage = 1;

    /**
     * 搜狐畅言继承后的文章ID
     */
    private long mTopicId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("评论");

        mRoot = (RelativeLayout) findViewById(R.id.root);

        mCyanSdk = CyanSdk.getInstance(getApplicationContext());
        mTopicId = getIntent().getLongExtra(BUNDLE_KEY_TOPIC_ID, 0);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setOnRefreshListener(CommentsActivity.this);
        mListView.setOnLastItemVisibleListener(CommentsActivity.this);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);

        TLog.log("帖子ID：" + mTopicId);
        mAdapter = new CommentAdapter(mCyanSdk, mTopicId, CommentsActivity.this);
        mListView.setAdapter(mAdapter);

        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mCurrentPage = 1;
        // State 1 makes executeOnLoadDataSuccess clear the adapter before adding the first page.
        mState = 1;
        sendRequestData();
    }

    @Override
    public void onLastItemVisible() {
        // Loads the next page only when no request is running and the adapter reports state 1. The
        // page is incremented before the request, and state 2 makes the result append rather than
        // replace.
        if (mState == 0 && mAdapter.getState() == 1) {
            mCurrentPage++;
            mState = 2;
            sendRequestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike onLastItemVisible and tryToRefresh, pull-to-refresh runs without checking mState.
        mCurrentPage = 1;
        mState = 1;
        sendRequestData();
    }

    private void sendRequestData() {
        // Uses TDevice.getPageSize() as the page size and mCurrentPage as the page. Both callbacks
        // end with executeOnLoadFinish, which stops the refresh spinner and returns mState to 0.
        mCyanSdk.getTopicComments(mTopicId, TDevice.getPageSize(), mCurrentPage, null, 1, 1, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp topicCommentsResp) {
                List<Comment> list = topicCommentsResp.comments;
                executeOnLoadDataSuccess(list);
                executeOnLoadFinish();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                executeOnLoadDataError(e.error_msg, -1);
                executeOnLoadFinish();
            }
        });
    }

    protected void executeOnLoadDataSuccess(List<?> data) {
        // Only a first-page load replaces the list; a load-more keeps the existing items and
        // appends.
        if (mState == 1) {
            mAdapter.clear();
        }

        mAdapter.addData(data);
        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        // The footer state comes from how full the page was. With a page size of 20: an empty
        // first page shows NODATA; 7 items on page 1 give LESS_ONE_PAGE; 7 on a later page give
        // NO_MORE; a full 20 gives LOAD_MORE.
        if (data.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        } else if (data.size() < TDevice.getPageSize()) {
            if (mState == 1) {
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
    }

    protected void executeOnLoadDataError(String msg, int errorCode) {
        mErrorLayout.setErrorMessage(msg, errorCode);
        // A failed first page replaces the screen with the network error layout. A failed later
        // page keeps the loaded items and shows the error in the list footer instead.
        if (mCurrentPage == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void executeOnLoadFinish() {
        super.executeOnLoadFinish();
        mListView.onRefreshComplete();
        // Clearing mState re-enables load-more and tryToRefresh after any response.
        mState = 0;
    }

    private void tryToRefresh() {
        // Refreshes only when idle, so it never starts a second request over a running one.
        if (mState == 0) {
            mCurrentPage = 1;
            mState = 1;
            sendRequestData();
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    @Override
    public void onReplyComment(final Comment comment) {
        AHCommentDialog dialog = new AHCommentDialog(CommentsActivity.this);
        // The hint names the author being answered, prefixed with "回复@".
        dialog.setEditTextHint("回复@" + comment.passport.nickname);
        dialog.setDialogListener(new AHCommentDialog.DialogListener() {
            @Override
            public void sendOnClick(String str) {
                // The typed text is posted as a reply to the tapped comment's comment_id.
                handleSubmit(str, comment.comment_id);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onDialogShow() {

            }
        });
        dialog.show();
    }

    private void handleSubmit(String content, long replyId) {
        TLog.log("回复评论：" + replyId);
        showWaitDialog(R.string.progress_submitting);
        try {
            // A fresh CyanSdk.getInstance call is used here, and the topic id and reply target
            // come from the activity and the tapped comment. The wait dialog is hidden on success,
            // on failure and when submitComment throws synchronously.
            CyanSdk
                    .getInstance(getApplicationContext())
                    .submitComment(mTopicId, content, replyId,
                            "",
                            42,
                            5.0f,
                            "",
                            new CyanRequestListener<SubmitResp>() {
                                @Override
                                public void onRequestSucceeded(SubmitResp submitResp) {
                                    TLog.log("" + submitResp);

                                    Application.showToastShort("回复成功");
                                    hideWaitDialog();
                                    // The reload is skipped if a page load is still running, since
                                    // tryToRefresh checks mState.
                                    tryToRefresh();

                                    // RESULT_OK tells the launching screen that a reply was
                                    // posted.
                                    setResult(RESULT_OK);
                                }

                                @Override
                                public void onRequestFailed(CyanException e) {
                                    TLog.log("" + e);

                                    Application.showToastShort(e.error_msg);
                                    hideWaitDialog();
                                }
                            });
        } catch (CyanException e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_article_comments;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

}
