/*
 * Hosts a module list fragment for one id in a plain container, under a custom action bar with a
 * back button and a caller-supplied title. The static launcher puts the id and title in the
 * intent, and init hands the id to the fragment as an argument, commits the fragment, then applies
 * skin colors. The root background follows the current skin, while the action bar is fixed to
 * store red. Analytics sessions are opened and closed in onResume and onPause.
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
import com.ez.android.activity.store.fragment.StoreModelFragment;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 商场模块列表页面
 */
public class StoreModelActivity extends BaseSlidingBackActivity {
    private View mRoot;

    /**
     * This key string equals the brand id key of the brand/category screen, so the fragment
     * argument is stored under that name.
     */
    public static final String KEY_ID = "key_bid";
    public static final String KEY_TITLE = "key_title";

    /**
     * SmartOpenHelper passes the parsed model data as id and the entry name as title.
     */
    public static void goStoreModelActivity(Context context, int id, String title) {
        Intent i = new Intent(context, StoreModelActivity.class);
        i.putExtra(KEY_ID, id);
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
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));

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
        // mRoot must be assigned before onSkinChangedActivity runs at the end of init, because
        // that method dereferences it.
        super.init();
        mRoot = findViewById(R.id.container);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        StoreModelFragment empty = new StoreModelFragment();
        Bundle data = new Bundle();
        // A missing extra yields -1.
        data.putInt(KEY_ID, getIntent().getIntExtra(KEY_ID, -1));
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
