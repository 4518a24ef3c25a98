/*
 * Hosts login and registration as two tabs: a pager of LoginFragment and RegisterFragment, whose
 * tab strip lives in the custom toolbar. The strip is looked up in initActionBar and bound to the
 * pager in init, so initActionBar has to run first. While open, the screen listens for the
 * "com.ez.android.intent_action_login" broadcast and closes itself when it arrives. The receiver
 * is registered in init and unregistered in onDestroy.
 */
package com.ez.android.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ez.android.R;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends MBaseActivity {
    private View mRoot;
    private ViewPager mViewPager;
    private AHPagerSlidingTabStrip mTab;

    /**
     * Starts the screen through IntentUtils with the isFromNews flag; the other overload starts it
     * directly.
     */
    public static void goLogin(Context context, boolean isFromNews) {
        Intent intent = new Intent(context, LoginActivity.class);
        IntentUtils.startPreviewActivity(context, intent, isFromNews);
    }

    public static void goLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("登录");
        fragments.add(new LoginFragment());
        titles.add("注册");
        fragments.add(new RegisterFragment());
        // Titles and fragments are matched by index, so tab 0 is login and tab 1 is registration.
        ArticleFragmentPagerAdapter adapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);

        mRoot = findViewById(R.id.root);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);
        IntentFilter filter = new IntentFilter("com.ez.android.intent_action_login");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in init, so the receiver is released before the
        // activity is destroyed.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, although the filter already limits the receiver to this one
            // action.
            if ("com.ez.android.intent_action_login".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);
        mTab = (AHPagerSlidingTabStrip) toolbar.findViewById(R.id.tabs);
        // The close icon in the toolbar behaves like the back key.
        toolbar.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.custom_actionbar_login;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }
}
