/*
 * Inflates its view once and keeps it across view re-creation, loads the brands from EquipmentApi
 * into two parallel collections (Brand objects for lookup, names for the ArrayAdapter), and shows
 * the loading, error or result state through AHErrorLayout, whose tap retries. A brand tap fills a
 * lazily built SeriesDrawer and opens it; a goods tap inside the drawer opens
 * EquipmentDetailActivity. Back closes an open drawer before any base handling.
 */
package com.ez.android.activity.equipment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.equipment.view.SeriesDrawer;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.EquipmentApi;
import com.ez.android.model.Brand;
import com.ez.android.model.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 按品牌挑: the brand list; a brand opens the series drawer, and a goods item in it opens the
 * goods detail.
 */
public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View mRootView;
    private AHErrorLayout mErrorLayout;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the adapter's names, so one list position indexes both.
     */
    private final List<Brand> mBrands = new ArrayList<>();
    private SeriesDrawer mDrawer;

    private final ApiResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            ArrayList<Brand> brands = Brand.makeAll((JSONArray) response.getData());
            // Both collections are replaced, not appended, so a retry cannot leave duplicates.
            mBrands.clear();
            mBrands.addAll(brands);
            mAdapter.clear();
            for (Brand brand : brands) {
                mAdapter.add(brand.getName());
            }
            mErrorLayout.setErrorType(brands.isEmpty() ? 3 : 4);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and requests; later calls reuse the saved view and just
        // detach it from its old parent, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_equipment_brand, container, false);
            mErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.error_layout);
            mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestBrands();
                }
            });
            mListView = (ListView) mRootView.findViewById(R.id.listview);
            mAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_cell_brand, R.id.tv_name);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            requestBrands();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void requestBrands() {
        // Shows the loading state before each request, retries included.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        EquipmentApi.getBrands(mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Built on the first brand tap and kept; later taps only swap the brand.
        if (mDrawer == null) {
            mDrawer = new SeriesDrawer(getActivity());
            mDrawer.setSubOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Goods goods = mDrawer.getGoods(position);
                    if (goods != null) {
                        EquipmentDetailActivity.showDetail(getActivity(), goods);
                    }
                }
            });
        }
        // Valid because mBrands and the adapter share order.
        mDrawer.setBrand(mBrands.get(position));
        mDrawer.openDrawer();
        EventHelper.onEvent(getActivity(), "EQU_BRAND_ITEM");
    }

    @Override
    public boolean onBackPressed() {
        // The drawer counts as open while it is attached to a parent; back then only closes it and
        // is consumed.
        if (mDrawer != null && mDrawer.getParent() != null) {
            mDrawer.closeDrawer();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSkinChangedFragment() {
    }
}
