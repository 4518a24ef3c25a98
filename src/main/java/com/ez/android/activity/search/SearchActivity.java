/*
 * Search screen with a search field in the toolbar, a tabbed pager of result pages, and a list of
 * past searches. A keyboard search or a tap on a history row runs doSearch. doSearch passes the
 * keyword to the pager adapter, hides the keyboard and the history panel, then records the keyword
 * through Application and rebuilds the history rows. Emptying the field shows the history panel
 * again. The histories list is shared by updateHistory, each row's delete button and onDestroy,
 * which writes it back to Application.
 */
package com.ez.android.activity.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.search.adapter.SearchPagerAdapter;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.skin.SkinsUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.util.TDevice;

import java.util.List;

public class SearchActivity extends MBaseActivity {

    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private View mActionView;
    private EditText mEtSearch;
    private View mIvClear;
    private SearchPagerAdapter mAdapter;
    private View mRoot;
    private View mHistory;
    private LinearLayout mLyHistory;
    private View mLyHistoryRoot;

    private TextView mTvSerachTitle;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.custom_actionbar_search;
    }

    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);
        // The toolbar holds the custom search layout, so the back, clear and field views are
        // looked up on it.
        mActionView = toolbar;
        mActionView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvClear = mActionView.findViewById(R.id.iv_clear);
        // The field starts empty, so the clear button starts hidden.
        mIvClear.setVisibility(View.GONE);
        mEtSearch = (EditText) mActionView.findViewById(R.id.et_content);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Trimmed non-empty text runs the search and
                // consumes the event with true. Empty or whitespace-only text shows a toast,
                // refocuses the field and reopens the keyboard, then returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String searchText = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchText)) {
                        doSearch(searchText);
                        return true;
                    } else {
                        Application.showToastShort("请输入搜索的内容");
                        mEtSearch.requestFocus();
                        TDevice.showSoftKeyboard(mEtSearch);
                    }
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear button and brings back the history panel, whose
                // rows stay as last built. Text only shows the clear button; the panel stays as it
                // was until a search hides it.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(View.GONE);
                    mHistory.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged above, which hides this button and shows
                // history again.
                mEtSearch.getText().clear();
            }
        });
    }

    /**
     * Runs the search on the pager, then drops focus and the keyboard and hides history. Last, it
     * records the keyword and rebuilds the rows, so the new entry is present when the field is
     * emptied again.
     */
    private void doSearch(String searchText) {
        mAdapter.searchKeyword(searchText);
        mEtSearch.clearFocus();
        TDevice.hideSoftKeyboard(mEtSearch);
        mHistory.setVisibility(View.GONE);

        Application.addSearchHistory(searchText);
        updateHistory();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        mRoot = findViewById(R.id.root);
        mHistory = findViewById(R.id.sv_history);
        mLyHistoryRoot = findViewById(R.id.ly_history_root);
        mLyHistory = (LinearLayout) findViewById(R.id.ly_history);
        mTvSerachTitle = (TextView) findViewById(R.id.tv_search_title);
        mTab = (SlidingTabLayout) findViewById(R.id.tab);
        mTab.setSnapOnTabClick(false);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        // The history rows are built once here, before any search.
        updateHistory();
    }

    /**
     * The list returned by Application; delete buttons change it in place, and onDestroy saves it
     * back. It is null or empty when nothing is stored.
     */
    private List<String> histories;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current list, with any rows deleted on this screen, back to Application.
        Application.setSearchHistorySet(histories);
    }

    /**
     * Reloads the list, and only when it is non-empty removes all old rows and builds one row per
     * entry. Each row's listeners hold its own keyword and view.
     */
    private void updateHistory() {
        histories = Application.getSearchHistorySet();
        if (histories != null && histories.size() > 0) {
            mLyHistory.removeAllViews();
            for (final String history : histories) {
                final View item = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
                // Each row gets the skin's list item background by name, so rows follow the active
                // skin.
                item.setBackgroundDrawable(SkinsUtil.getDrawable(SearchActivity.this, "list_item_background"));
                TextView tvHistory = (TextView)item.findViewById(R.id.tv_history);
                View delete = item.findViewById(R.id.iv_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first equal keyword from the shared list and this row from
                        // the layout, and hides the whole history block once the list is empty.
                        histories.remove(history);
                        mLyHistory.removeView(item);
                        if(histories == null || histories.size() <= 0){
                            mLyHistoryRoot.setVisibility(View.GONE);
                        }
                    }
                });

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the keyword in the field with the cursor at its end, then searches.
                        // doSearch records the keyword again and rebuilds every row, replacing
                        // this one.
                        mEtSearch.setText(history);
                        mEtSearch.setSelection(mEtSearch.length());
                        doSearch(history);
                    }
                });
                tvHistory.setText(history);
                mLyHistory.addView(item);
            }
            mLyHistoryRoot.setVisibility(View.VISIBLE);
        } else {
            mLyHistoryRoot.setVisibility(View.GONE);
        }

    }
}
