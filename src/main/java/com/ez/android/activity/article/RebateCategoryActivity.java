/*
 * Shows a two-level category browser: a row of top-level category tabs built in code, and a
 * three-column staggered grid of subcategories for the selected tab. Startup calls refresh, and
 * the requestData override asks the presenter for top categories. The presenter answers through
 * executeOnLoadTopCategory, which builds the tabs and selects the first one. Each selection asks
 * for that tab's subcategories, which come back through executeOnLoadSubCategory or
 * executeOnLoadSubError. Picking a grid item opens the goods list for that category, and the
 * toolbar icon opens search.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.article.adapter.SubCategoryAdapter;
import com.ez.android.activity.widget.LCEView;
import com.ez.android.base.MBaseActivity;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.SubCategoryItem;
import com.ez.android.mvp.article.RebateCategoryPresenter;
import com.ez.android.mvp.article.RebateCategoryPresenterImpl;
import com.ez.android.mvp.article.RebateCategoryView;

import java.util.ArrayList;
import java.util.List;

public class RebateCategoryActivity
        extends MBaseActivity<RebateCategoryView, RebateCategoryPresenter>
        implements RebateCategoryView, SubCategoryAdapter.OnCategorySelectedListener {


    /**
     * Starts the screen with no extras; everything it shows is fetched after it starts.
     */
    public static void goCategory(Context context) {
        context.startActivity(new Intent(context, RebateCategoryActivity.class));
    }

    @BindView(R.id.ly_top_category_container)
    LinearLayout mLyTopContainer;

    @BindView(R.id.rv_sub_category)
    RecyclerView mRvSubCategory;

    @BindView(R.id.sub_lce_view)
    LCEView mSubLCEView;

    private SubCategoryAdapter mAdapter;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_icon;
    }

    /**
     * Sets a search icon in the shared toolbar layout's right-hand slot; tapping it opens the
     * search input screen.
     */
    @Override
    protected void initActionBar(Toolbar mToolbar) {
        super.initActionBar(mToolbar);
        ImageView right = (ImageView) mToolbar.findViewById(R.id.iv_right);
        right.setImageResource(R.drawable.action_icon_search);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchRebateInputActivity.goSerach(v.getContext());
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rebate_category;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("");
        // The adapter gets this activity as its selection listener, so grid taps reach
        // onCategorySelected.
        mAdapter = new SubCategoryAdapter(this);
        mRvSubCategory.setAdapter(mAdapter);
        mRvSubCategory.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        refresh(true);

    }

    /**
     * The super call keeps the base class's page and progress handling. The page arguments are not
     * used here, because top categories come in one call.
     */
    @Override
    protected void requestData(int page, boolean isLoadMore, boolean isShowProgress) {
        super.requestData(page, isLoadMore, isShowProgress);
        presenter.requestTopCategory();
    }

    @NonNull
    @Override
    public RebateCategoryPresenter createPresenter() {
        return new RebateCategoryPresenterImpl();
    }

    /**
     * The tab whose subcategories are shown or loading; it is set only in changeToCategory.
     */
    private RebateCategory mCurrentTopCategory;

    @Override
    public void executeOnLoadTopCategory(List<RebateCategory> result) {
        // Tabs are cleared before the null check, so a null result leaves the row empty instead of
        // showing stale tabs.
        mLyTopContainer.removeAllViews();
        if(result == null) {
            return;
        }
        for(int i=0; i < result.size(); i++) {
            final RebateCategory category = result.get(i);
            View child = LayoutInflater.from(this).inflate(R.layout.item_rebate_top_category, null);
            TextView tvName = (TextView)child.findViewById(R.id.tv_top_name);
            tvName.setText(category.getTitle());
            // The id is stored as a string tag so changeToCategory can match tabs by it; for id 12
            // the tag is "12".
            child.setTag(""+category.getId());
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeToCategory(category);
                }
            });
            mLyTopContainer.addView(child);
        }
        // An empty list builds no tabs and selects nothing, so no subcategory request is made.
        if(result.size() > 0) {
            changeToCategory(result.get(0));
        }
    }

    /**
     * Marks as selected every tab whose tag equals the category's id and clears the rest, so tabs
     * with the same id would all be selected. It then shows the loading state and asks the
     * presenter for that category's subcategories. Each call, including a tap on the tab already
     * selected, sends a new request.
     */
    private void changeToCategory(RebateCategory category) {
        int childCount = mLyTopContainer.getChildCount();
        for(int i=0; i< childCount; i++) {
            View childView = mLyTopContainer.getChildAt(i);
            TextView tvName = (TextView)childView.findViewById(R.id.tv_top_name);
            String tag = (String) childView.getTag();
            if((""+category.getId()).equals(tag)) {
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
        }
        //切换ListView
        mCurrentTopCategory = category;
        mSubLCEView.showLoading();
        presenter.requestSubCategory(mCurrentTopCategory);
    }

    /**
     * A failed top-level load leaves an empty tab row; the subcategory area is not touched.
     */
    @Override
    public void executeOnLoadTopError(String msg, int status) {
        mLyTopContainer.removeAllViews();
    }

    @Override
    public void executeOnLoadSubCategory(ArrayList<SubCategoryItem> result) {
        // The grid's data is replaced as a whole, then the loading and error overlay is hidden.
        mAdapter.setData(result);
        mSubLCEView.hide();;
    }

    @Override
    public void executeOnLoadSubError(String msg, int status) {
        mSubLCEView.showError(msg, status);
    }

    @Override
    public void onCategorySelected(RebateCategory category) {
        RebateGoodsListActivity.goGoodsList(this, category);
    }
}
