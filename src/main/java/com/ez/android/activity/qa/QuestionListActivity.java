/*
 * Hosts the question list fragment in a plain container layout with a back button; the activity
 * keeps no state of its own and supplies an empty base presenter to satisfy the MVP base class.
 */
package com.ez.android.activity.qa;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ez.android.R;
import com.ez.android.activity.qa.fragment.QuestionListFragment;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class QuestionListActivity extends MBaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        // Replace keeps a single fragment in the container, and allowing state loss lets the
        // commit proceed even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new QuestionListFragment()).commitAllowingStateLoss();
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_simple_container;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }
}
