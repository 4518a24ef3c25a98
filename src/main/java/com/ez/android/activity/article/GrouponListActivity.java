/*
 * Shows time-limited groupon items in a two-column grid, with a sticky header of filter buttons. A
 * first-page request made before any filter is chosen also asks the presenter for filter
 * definitions; the presenter answers with showFilterBar or hideFilterBar. Picking an option in a
 * FilterPopWindow stores the filter in the field matching its param name and refreshes the list.
 * getRequestObservable then turns every non-default filter into a request parameter.
 */
package com.ez.android.activity.article;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.GrouponListAdapter;
import com.ez.android.activity.article.view.FilterPopWindow;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.BaseRecyclerClientActivity;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.modeV2.GrouponFilter;
import com.ez.android.mvp.article.GrouponListPresenter;
import com.ez.android.mvp.article.GrouponListPresenterImpl;
import com.ez.android.mvp.article.GrouponListView;
import com.midatia.common.base.RecyclerBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 限时团购
 */

public class GrouponListActivity extends BaseRecyclerClientActivity<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, GrouponListView, GrouponListPresenter> implements GrouponListView {


    @BindView(R.id.ly_sticky_header)
    LinearLayout mStickyHeader;


    @BindView(R.id.root)
    View mRoot;

    /**
     * Each filter stays null until the user picks an option in its menu, so a null filter adds no
     * request parameter.
     */
    private GrouponFilter bidFilter;
    private GrouponFilter cidFilter;
    private GrouponFilter sortFilter;

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getRequestObservable(ApiService apiService, int curPage, int pageSize) {
        // Filter info is requested on a first-page load only while all three filters are null.
        // Once any filter has been chosen, later refreshes keep the current bar.
        if (curPage <= 1) {
            if (cidFilter == null && bidFilter == null && sortFilter == null) {
                presenter.requestFilterInfo();
            }
        }

        // All values go into the map as strings; for example page 2 with size 20 gives "2" and
        // "20".
        Map paramsMap = new HashMap();
        paramsMap.put("pageNumber", "" + curPage);
        paramsMap.put("pageSize", "" + pageSize);

        // A filter left at its default option adds no parameter, so the server applies its own
        // default.
        if (cidFilter != null && !cidFilter.isDef()) {
            paramsMap.put("cid", cidFilter.getCurrent().getValue());
        }

        if (bidFilter != null && !bidFilter.isDef()) {
            paramsMap.put("bid", bidFilter.getCurrent().getValue());
        }

        if (sortFilter != null && !sortFilter.isDef()) {
            paramsMap.put("sort", sortFilter.getCurrent().getValue());
        }

        // Every request carries the fixed id "182".
        paramsMap.put("id", "182");

        return apiService.getGrouponList(paramsMap);
    }

    @NonNull
    @Override
    public GrouponListPresenter createPresenter() {
        return new GrouponListPresenterImpl();
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new GrouponListAdapter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setActionBarTitle("限时团购");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_groupon_list;
    }

    protected int getSpanCount() {
        return 2;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        GrouponArticle article = (GrouponArticle) getAdapter().getItem(position);
        if (article != null) {
            ActivityHelper.goSmartArticle(this, article.toOldArticle());
        }
    }

    @Override
    public void showFilterBar(List<GrouponFilter> filterList) {
        mStickyHeader.setVisibility(View.VISIBLE);
        // Clearing the header first means a repeated call replaces the buttons instead of adding
        // duplicates.
        mStickyHeader.removeAllViews();

        for (final GrouponFilter filter : filterList) {
            final LinearLayout filterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_filter, null);
            final TextView filterName = (TextView) filterView.findViewById(R.id.tv_filter);
            filterName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
            filterName.setText(filter.getName());

            // Width 0 with weight 1 gives every filter button an equal share of the header width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            filterView.setTag(filter);
            mStickyHeader.addView(filterView, lp);

            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShowFilterMenu(filterView, filter);
                }
            });
        }
    }

    @Override
    public void hideFilterBar() {
        mStickyHeader.setVisibility(View.GONE);
    }

    private void handleShowFilterMenu(final LinearLayout filterView, GrouponFilter filter) {
        final TextView tvFilter = (TextView) filterView.findViewById(R.id.tv_filter);
        // The arrow points up while the menu is open; onDialogDismiss turns it back down.
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_up_tip, 0);

        FilterPopWindow filterPopWindow = new FilterPopWindow(GrouponListActivity.this, filter, new FilterPopWindow.OnFilterSetListener() {
            @Override
            public void onFilterSet(GrouponFilter filter) {
                // The filter is routed to a field by its param name. Any other param still updates
                // the label but adds nothing to the request.
                if ("cid".equals(filter.getParam())) {
                    cidFilter = filter;
                } else if ("bid".equals(filter.getParam())) {
                    bidFilter = filter;
                } else if ("sort".equals(filter.getParam())) {
                    sortFilter = filter;
                }

                // The button shows the filter's own name while the default is selected, and the
                // chosen option's name otherwise.
                if (filter.isDef()) {
                    tvFilter.setText(filter.getName());
                } else {
                    tvFilter.setText(filter.getCurrent().getName());
                }
                tryToRefresh(false, true);
            }

            @Override
            public void onDialogDismiss() {
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
            }
        });

        filterPopWindow.show(mRoot, filterView);
    }

    @Override
    public String getListEmpty() {
        return "暂无相关团购信息~";
    }

}
