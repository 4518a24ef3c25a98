/*
 * Follows the same pattern as the other store screens: one fragment in a plain container, a custom
 * back-and-title action bar titled from a string resource, skin-driven colors for both root and
 * bar, and paired analytics calls on resume and pause. No intent extras are read, so a bare intent
 * is enough to start it. init looks up the container by id, so the layout from getLayoutId must
 * already be inflated.
 */
package com.ez.android.activity.store;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.store.fragment.StoreWorldFragment;
import com.ez.android.skin.SkinsUtil;
import com.umeng.analytics.MobclickAgent;

public class StoreWorldActivity extends BaseSlidingBackActivity {
    private View mRoot;

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // The title comes from a string resource, so no intent extra is needed.
        title.setText(R.string.store_world);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));

        View actionView = getSupportActionBar().getCustomView();
        if (actionView != null)
            actionView.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_container;
    }

    @Override
    protected void init() {
        super.init();
        mRoot = findViewById(R.id.container);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        StoreWorldFragment empty = new StoreWorldFragment();
        // replace, rather than add, leaves a single fragment in the container even if init runs
        // again. commit schedules the transaction instead of running it at once.
        ft.replace(R.id.container, empty);
        ft.commit();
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
