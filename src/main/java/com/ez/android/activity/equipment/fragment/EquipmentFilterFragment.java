/*
 * Builds its view once and keeps it, filling three option lists: fixed types, brands fetched from
 * EquipmentApi and prices from a string array. A filter label tap opens EquipmentFilterMenu over
 * the matching list; a choice stores its index, relabels the button and starts a new search.
 * search resets to page 1 and request sends the selected sids with that page; the handler replaces
 * the results on page 1 and appends later pages, which the scroll listener asks for near the end.
 * mGoods and the adapter's names stay in the same order, so a tap position finds its goods.
 */
package com.ez.android.activity.equipment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.equipment.view.EquipmentFilterMenu;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.EquipmentApi;
import com.ez.android.model.Brand;
import com.ez.android.model.ChooseEntity;
import com.ez.android.model.Goods;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按条件筛: type, brand and price filters over the equipment search; a result opens the goods
 * detail. An option whose sid is "-1" leaves that filter out.
 */
public class EquipmentFilterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Sent as the sid of every "all" option, and as the fixed third search argument.
     */
    private static final String ALL = "-1";

    private View mRootView;
    private AHErrorLayout mErrorLayout;
    private ListView mListView;
    private TextView mTvType, mTvBrand, mTvPrice;
    private ArrayAdapter<String> mAdapter;
    private final List<Goods> mGoods = new ArrayList<>();

    private final List<ChooseEntity> mTypes = new ArrayList<>();
    private final List<ChooseEntity> mBrands = new ArrayList<>();
    private final List<ChooseEntity> mPrices = new ArrayList<>();
    /**
     * Indexes into mTypes, mBrands and mPrices; 0 is the "all" entry each list starts with.
     */
    private int mType, mBrand, mPrice;

    private int mCurrentPage = 1;
    /**
     * mLoading blocks a second page request while one is out; mHasMore stops paging once a short
     * page comes back.
     */
    private boolean mLoading, mHasMore;

    private final ApiResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            mLoading = false;
            JSONArray items = ((JSONObject) response.getData()).getJSONArray("items");
            ArrayList<Goods> goods = Goods.makeAll(items);
            // Page 1 replaces both collections; later pages append, keeping mGoods and the adapter
            // in step.
            if (mCurrentPage == 1) {
                mGoods.clear();
                mAdapter.clear();
            }
            mGoods.addAll(goods);
            for (Goods g : goods) {
                mAdapter.add(g.getName());
            }
            // A page shorter than TDevice.getPageSize() is taken as the last: with a page size of
            // 20, 20 rows mean more may follow and 12 mean the end.
            mHasMore = goods.size() >= TDevice.getPageSize();
            mErrorLayout.setErrorType(mGoods.isEmpty() ? 3 : 4);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            mLoading = false;
            // A failed first page shows the error layout; a failed later page rolls mCurrentPage
            // back, so the next scroll asks for the same page again.
            if (mCurrentPage == 1) {
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            } else {
                mCurrentPage--;
            }
        }
    };

    private final ApiResponseHandler mBrandHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            // Brands are appended after the "all" entry that initViews adds before this request;
            // each brand id becomes its sid.
            for (Brand brand : Brand.makeAll((JSONArray) response.getData())) {
                mBrands.add(entity(brand.getName(), String.valueOf(brand.getId())));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_equipment_filter, container, false);
            initViews(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initViews(View view) {
        // Each list starts with "all", so the initial mType, mBrand and mPrice of 0 select no
        // filter.
        mTypes.add(entity(getString(R.string.all), ALL));
        mTypes.add(entity("球鞋", "1"));
        mTypes.add(entity("球衣", "2"));
        mBrands.add(entity(getString(R.string.all), ALL));
        String[] prices = getResources().getStringArray(R.array.equipment_price_options);
        for (int i = 0; i < prices.length; i++) {
            // The first price string is "all"; the rest get their index as sid, so the third
            // string sends "2".
            mPrices.add(entity(prices[i], i == 0 ? ALL : String.valueOf(i)));
        }
        mTvType = (TextView) view.findViewById(R.id.tv_type);
        mTvBrand = (TextView) view.findViewById(R.id.tv_brand);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvType.setOnClickListener(this);
        mTvBrand.setOnClickListener(this);
        mTvPrice.setOnClickListener(this);

        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_cell_brand, R.id.tv_name);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Loads the next page once the last row comes into view: first 5 plus 10 visible
                // reaches a total of 15. total > 0 keeps an empty list from triggering it.
                if (!mLoading && mHasMore && total > 0 && first + visible >= total) {
                    mCurrentPage++;
                    request();
                }
            }
        });
        // Brands load alongside the first search; until they arrive the brand menu offers only
        // "all".
        EquipmentApi.getBrands(mBrandHandler);
        search();
    }

    private static ChooseEntity entity(String name, String sid) {
        ChooseEntity entity = new ChooseEntity();
        entity.setName(name);
        entity.setSid(sid);
        return entity;
    }

    private void search() {
        // Every new search restarts at page 1, which makes the handler clear the old results.
        mCurrentPage = 1;
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        request();
    }

    private void request() {
        mLoading = true;
        // Sends the sid of each selected option; the third filter is always ALL.
        EquipmentApi.getSeriesSearch(mTypes.get(mType).getSid(), mBrands.get(mBrand).getSid(), ALL,
                mPrices.get(mPrice).getSid(), mCurrentPage, mHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        // The tapped view picks which list and index the menu works on; any id other than type or
        // brand is treated as price.
        final List<ChooseEntity> options = id == R.id.tv_type ? mTypes : id == R.id.tv_brand ? mBrands : mPrices;
        int selected = id == R.id.tv_type ? mType : id == R.id.tv_brand ? mBrand : mPrice;
        final TextView label = (TextView) v;
        new EquipmentFilterMenu(getActivity(), options, selected, new EquipmentFilterMenu.OnFilterSetListener() {
            @Override
            public void onOptionSelected(ChooseEntity chooseEntity, int position) {
                if (id == R.id.tv_type) {
                    mType = position;
                } else if (id == R.id.tv_brand) {
                    mBrand = position;
                } else {
                    mPrice = position;
                }
                // The chosen name replaces the label, so the bar shows the current choice.
                label.setText(chooseEntity.getName());
                search();
            }

            @Override
            public void onDialogDismiss() {
            }
        }).show(mRootView, v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mGoods directly; this list has no header row.
        EquipmentDetailActivity.showDetail(getActivity(), mGoods.get(position));
    }

    @Override
    public void onSkinChangedFragment() {
    }
}
