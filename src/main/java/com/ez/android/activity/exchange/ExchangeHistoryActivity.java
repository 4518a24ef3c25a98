/*
 * Shows the exchange history list by placing an ExchangeHistoryFragment in a plain container under
 * a custom back-and-title action bar. It repaints the container and bar with skin colours and
 * reports resume and pause to analytics.
 */
package com.ez.android.activity.exchange;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.exchange.fragment.ExchangeHistoryFragment;
import com.ez.android.skin.SkinsUtil;
import com.umeng.analytics.MobclickAgent;

public class ExchangeHistoryActivity extends BaseSlidingBackActivity {
    /**
     * The fragment container, which also takes the skin's window background.
     */
    private View mRoot;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_container;
    }

    @Override
    protected void initActionBar(ActionBar bar) {
        super.initActionBar(bar);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.exchange_history);
        bar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        View customView = getSupportActionBar().getCustomView();
        if (customView != null) {
            customView.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
    }

    /**
     * The container must be found before onSkinChangedActivity, which paints mRoot.
     */
    @Override
    protected void init() {
        super.init();
        mRoot = findViewById(R.id.container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace swaps out any fragment already in the container, leaving one history fragment
        // there.
        transaction.replace(R.id.container, new ExchangeHistoryFragment());
        transaction.commit();
        onSkinChangedActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
