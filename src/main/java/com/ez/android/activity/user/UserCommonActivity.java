/*
 * Hosts one of several user list screens in a single container, chosen by an int type from the
 * launching intent. init reads INTENT_KEY_TYPE (default 0), sets the toolbar title and fragment
 * for that type, and commits the fragment into fragment_container. Only the drafts type shows a
 * right-side toolbar action, and onActionRightClick forwards it to the drafts fragment's
 * handleClear. init writes to mTvTitle, which initActionBar assigns.
 */
package com.ez.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.user.fragment.CommentReplyFragment;
import com.ez.android.activity.user.fragment.ForumReplyFragment;
import com.ez.android.activity.user.fragment.MessageListFragment;
import com.ez.android.activity.user.fragment.MyThreadDraftsFragment;
import com.ez.android.activity.user.fragment.MyThreadsFragment;
import com.ez.android.activity.user.fragment.PrivateMessageFragment;
import com.ez.android.activity.user.fragment.SysMessageFragment;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.activity.PFragment;

public class UserCommonActivity extends MBaseActivity {

    /**
     * 回帖
     */
    public static final int TYPE_FORUM_REPLY = 1;
    /**
     * 评论回复
     */
    public static final int TYPE_COMMENT_REPLY = 0;
    /**
     * 我的私信
     */
    public static final int TYPE_MY_PRIVATE_MESSAGE = 2;
    /**
     * 系统消息
     */
    public static final int TYPE_SYSTEM_MESSAGE = 6;
    /**
     * 我与他类型
     */
    public static final int TYPE_MESS_WITH_HIM = 5;
    /**
     * 我的帖子类型
     */
    public static final int TYPE_MY_THREADS = 3;
    /**
     * 草稿箱
     */
    public static final int TYPE_MY_DRAFTS = 4;

    /**
     * Extra key for the screen type; the value must be one of the TYPE_ constants, or init throws.
     */
    public static final String INTENT_KEY_TYPE = "key_type";

    /**
     * Extra key for the nickname used as the title of the TYPE_MESS_WITH_HIM screen.
     */
    public static final String INTENT_KEY_NICK_NAME = "key_name";

    private View mRoot;
    /**
     * Defaults to 0, which is TYPE_COMMENT_REPLY, so an intent without the extra opens comment
     * replies.
     */
    private int mType = 0;
    private TextView mTvTitle;
    /**
     * Set only for the drafts type, so the toolbar clear action can reach that fragment.
     */
    private MyThreadDraftsFragment threadsFragment;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    /**
     * Finds the title view in the custom toolbar layout; init sets its text for each type.
     */
    @Override
    protected void initActionBar(Toolbar mToolBar) {
        super.initActionBar(mToolBar);
        mTvTitle = (TextView) mToolBar.findViewById(R.id.tv_title);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // A null intent leaves mType at 0.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(INTENT_KEY_TYPE, 0);
        }

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        PFragment fragment = null;
        if (mType == TYPE_COMMENT_REPLY) {
            mTvTitle.setText(R.string.comment_reply);
            fragment = new CommentReplyFragment();
        } else if (mType == TYPE_FORUM_REPLY) {
            mTvTitle.setText(R.string.forum_reply);
            fragment = new ForumReplyFragment();
        } else if (mType == TYPE_MY_PRIVATE_MESSAGE) {
            mTvTitle.setText(R.string.private_message);
            fragment = new PrivateMessageFragment();
        } else if (mType == TYPE_SYSTEM_MESSAGE) {
            mTvTitle.setText(R.string.system_message);
            fragment = new SysMessageFragment();
        } else if (mType == TYPE_MESS_WITH_HIM) {
            // The title comes from the nickname extra, and the whole extras bundle is passed on as
            // the fragment's arguments.
            mTvTitle.setText(intent.getStringExtra(INTENT_KEY_NICK_NAME));
            fragment = new MessageListFragment();
            fragment.setArguments(intent.getExtras());
        } else if (mType == TYPE_MY_THREADS) {
            mTvTitle.setText(R.string.my_threads);
            fragment = new MyThreadsFragment();
        } else if (mType == TYPE_MY_DRAFTS) {
            mTvTitle.setText(R.string.drafts);
            threadsFragment = new MyThreadDraftsFragment();
            fragment = threadsFragment;
            // Only the drafts type sets right-side toolbar text, which is what onActionRightClick
            // answers.
            setActionBarRight(getString(R.string.clear));
        } else {
            // Any other value, for example 7 or -1, throws before a transaction is committed.
            throw new IllegalArgumentException("illegal intent data type.it must be one of(0,1,2)." + mType);
        }

        trans.replace(R.id.fragment_container, fragment);
        trans.commit();

        mRoot = findViewById(R.id.root);
    }

    /**
     * Acts only for drafts; init assigns threadsFragment exactly when mType is TYPE_MY_DRAFTS, so
     * the call always has a fragment to reach.
     */
    @Override
    protected void onActionRightClick(View v) {
        super.onActionRightClick(v);
        if (mType == TYPE_MY_DRAFTS) {
            threadsFragment.handleClear();
        }
    }


    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_common;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

}
