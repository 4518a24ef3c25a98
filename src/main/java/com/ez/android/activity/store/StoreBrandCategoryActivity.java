/*
 * Hosts a brand/category list fragment in a plain container, under a custom action bar with a back
 * button and a title. Callers start it through the static launcher, which stores the brand id,
 * category id and title as intent extras. init copies the two ids into the fragment's arguments,
 * and the action bar shows the title. The skin hook recolors the root background from the current
 * skin and fixes the action bar to the store red color. Analytics session tracking is paired in
 * onResume and onPause.
 */
package com.ez.android.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.store.fragment.StoreBrandCategoryFragment;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 商场品牌分类页面
 */
public class StoreBrandCategoryActivity extends BaseSlidingBackActivity {
    private View mRoot;

    public static final String KEY_CID = "key_cid";
    public static final String KEY_BID = "key_bid";
    public static final String KEY_TITLE = "key_title";

    /**
     * Either id may be -1, and SmartOpenHelper passes -1 for bid. A null title leaves the action
     * bar title empty.
     */
    public static void goStoreBCActivity(Context context, int bid, int id, String title) {
        Intent i = new Intent(context, StoreBrandCategoryActivity.class);
        i.putExtra(KEY_BID, bid);
        i.putExtra(KEY_CID, id);
        i.putExtra(KEY_TITLE, title);
        IntentUtils.startPreviewActivity(context, i, false);
    }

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
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        // -1 by -1 is MATCH_PARENT in both directions, so the custom view spans the whole action
        // bar.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));

        // The null check covers a call made before any custom view has been installed.
        View actionView = getSupportActionBar().getCustomView();
        if (actionView != null)
            actionView.setBackgroundResource(R.color.store_red);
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
        StoreBrandCategoryFragment empty = new StoreBrandCategoryFragment();
        Bundle data = new Bundle();
        // Missing extras default to -1. The fragment arguments reuse the same keys, so the
        // fragment reads the same names.
        data.putInt(KEY_BID, getIntent().getIntExtra(KEY_BID, -1));
        data.putInt(KEY_CID, getIntent().getIntExtra(KEY_CID, -1));
        empty.setArguments(data);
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
