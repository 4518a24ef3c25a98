/*
 * Shows the user's question-invite list by placing `MyQuestionInviteListFragment` in the
 * `container` view under a back-enabled action bar. The activity has no logic of its own; it uses
 * a bare base presenter and provides only layout and toolbar resources.
 */
package com.ez.android.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ez.android.R;
import com.ez.android.activity.user.fragment.MyQuestionInviteListFragment;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class QuestionInviteActivity extends MBaseActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("我的邀请");
        // `replace` puts exactly one list fragment in the container, and committing while allowing
        // state loss keeps it from throwing if the state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new MyQuestionInviteListFragment())
                .commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_invite;
    }
}
