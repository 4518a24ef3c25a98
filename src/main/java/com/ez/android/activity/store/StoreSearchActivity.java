/*
 * Store search screen: a custom action bar with a search field, back and clear buttons above a
 * single StoreSearchFragment in the container. The first keyword comes from the launching intent's
 * KEY_SEARCH extra; it is shown in the field and passed to the fragment as an argument. Later
 * keyboard searches call refresh on that same fragment. init uses mEtSearch, which only
 * initActionBar assigns, so the action bar must be set up first. Page visits are reported to Umeng
 * analytics on resume and pause.
 */
package com.ez.android.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.store.fragment.StoreSearchFragment;
import com.ez.android.base.Application;
import com.ez.android.skin.SkinsUtil;
import com.umeng.analytics.MobclickAgent;

public class StoreSearchActivity extends BaseSlidingBackActivity {

    /**
     * Intent extra key for the first keyword, also used as the key in the fragment's arguments.
     */
    public static final String KEY_SEARCH = "key_search";

    private StoreSearchFragment mSearchFragment;
    private EditText mEtSearch;
    private View mIvClear;
    private View mRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_container;
    }

    @Override
    protected void initActionBar(ActionBar bar) {
        super.initActionBar(bar);
        // setDisplayOptions with a single flag replaces all display options, so only the custom
        // view shows, with no title or home button.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.custom_actionbar_search,null);
        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvClear = v.findViewById(R.id.iv_clear);
        mEtSearch = (EditText) v.findViewById(R.id.et_content);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text.
                if(TextUtils.isEmpty(s)){
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this button.
                mEtSearch.getText().clear();
            }
        });
        // MATCH_PARENT both ways makes the custom search view fill the action bar.
        bar.setCustomView(v,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        // mRoot is assigned in init, so this must not run before init.
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
    }

    @Override
    protected void init() {
        super.init();
        mRoot = findViewById(R.id.container);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        mSearchFragment = new StoreSearchFragment();
        Intent intent = getIntent();
        if(intent != null){
            // The extra must be present, because its length sets the cursor position.
            String search = intent.getStringExtra(KEY_SEARCH);
            mEtSearch.setText(search);
            // Puts the cursor after the preset keyword so typing continues it.
            mEtSearch.setSelection(search.length());
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        requestSearch(mEtSearch.getText().toString());
                    }
                    // Returns false even after a search, so the editor action is not consumed.
                    return false;
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SEARCH,search);
            mSearchFragment.setArguments(bundle);
        }
        // replace puts the fragment in the container, carrying the keyword arguments when the
        // intent was present; commit schedules the change rather than running it at once.
        trans.replace(R.id.container,mSearchFragment);
        trans.commit();
        // Applies the skin background once at start, after mRoot is found.
        onSkinChangedActivity();
    }

    /**
     * The text is not trimmed, so whitespace-only text counts as non-empty and is sent to the
     * fragment. Empty text gets a toast and refocuses the field.
     */
    private void requestSearch(String words){
        if(!TextUtils.isEmpty(words)){
            mSearchFragment.refresh(words);
        } else {
            Application.showToastShort("请输入搜索内容");
            mEtSearch.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so Umeng analytics can count visits to this screen and time
        // spent on it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the base handling.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
