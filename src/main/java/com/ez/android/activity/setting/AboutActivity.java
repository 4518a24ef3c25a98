/*
 * Shows an about screen with a back button, whose only runtime content is the app version name
 * written into a text view during init.
 */
package com.ez.android.activity.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.util.TDevice;

public class AboutActivity extends MBaseActivity {

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // The screen has no presenter logic, so a bare base presenter satisfies the MVP base
        // class.
        return new MvpBasePresenter();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.about);

        final TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The version name comes from TDevice and is shown after a fixed label.
        tv_version.setText("版本:" + TDevice.getVersionName());

    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }


}
