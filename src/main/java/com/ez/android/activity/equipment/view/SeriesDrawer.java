/*
 * Shows a brand's product series in a two-pane drawer and loads the goods of a picked series. The
 * main pane lists the series of one of two types: type 1 under the shoes tab and type 2 under the
 * shirt tab. Each type's list is cached in its own field, so switching tabs fetches only when that
 * cache is null. Clicking a series opens the sub pane and loads page 1 of its goods. Scrolling to
 * the bottom loads later pages, with mState and mCurrentPage shared between the scroll listener
 * and the goods handler so only one page request runs at a time.
 */
package com.ez.android.activity.equipment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHMainDrawer;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.EquipmentApi;
import com.ez.android.model.Brand;
import com.ez.android.model.Goods;
import com.ez.android.model.SeriesGoods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesDrawer extends AHMainDrawer implements AdapterView.OnItemClickListener {
    private static final String TAG = SeriesDrawer.class.getSimpleName();

    /**
     * Paging phases for the goods list: idle, a first-page load that replaces the list, or a
     * next-page load that appends to it.
     */
    private static int STATE_NONE = 0, STATE_REFRESH = 1, STATE_LOADMORE = 2;

    private ListView mListView, mSecondListView;
    private SeriesAdapter mAdapter;
    private SeriesEquipmentAdapter mSecondAdapter;
    private TextView mTvShirt, mTvShoes, mTvSeriesName;
    private AdapterView.OnItemClickListener mSubItemClickListener;
    private AHErrorLayout mErrorLayout, mSecondErrorLayout;

    /**
     * mCurrentType is the series type sent to the API (1 or 2), and it also picks which cache and
     * handler are used.
     */
    private int mCurrentType = 1, mCurrentPage = 1, mState = STATE_NONE;
    /**
     * Series caches per type; null means not fetched yet for the current brand, which makes the
     * next tab switch request it.
     */
    private ArrayList<SeriesGoods> mLeftData = null, mRightData = null;
    private SeriesGoods mCurrentSeries;

    private Brand mBrand;
    private boolean mInitMainView;

    /**
     * Handles type-1 series responses, and the next handler does the same for type 2.
     */
    private AsyncHttpResponseHandler mLeftHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONArray o = (JSONArray) response.getData();
            mLeftData = SeriesGoods.makeAll(o);
            TLog.log(TAG, "球鞋系列请求结束: type:" + mCurrentType);
            // The result is always cached, but it is shown only if its tab is still selected. A
            // reply that arrives after the user switched tabs is kept for later and does not
            // overwrite the visible list.
            if (mCurrentType == 1) {
                mAdapter.setData(mLeftData);

                if (mLeftData.size() > 0)
                    mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                else
                    mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse apiResponse) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };
    private AsyncHttpResponseHandler mRightHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONArray o = (JSONArray) response.getData();
            mRightData = SeriesGoods.makeAll(o);
            TLog.log(TAG, "球衣系列请求结束: type:" + mCurrentType);
            if (mCurrentType == 2) {
                mAdapter.setData(mRightData);

                if (mRightData.size() > 0)
                    mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                else
                    mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse apiResponse) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };
    private AsyncHttpResponseHandler mGoodsHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONObject o = (JSONObject) response.getData();
            JSONArray jArray = o.getJSONArray("items");
            ArrayList<Goods> results = Goods.makeAll(jArray);

            // A first-page load drops the goods of the previously opened series before appending,
            // and a next-page load only appends.
            if (mState == STATE_REFRESH)
                mSecondAdapter.clear();
            mSecondAdapter.addData(results);

            mSecondErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            // The adapter state comes from the result count against TDevice.getPageSize(). For
            // example, with a page size of 20: 0 items on a first load shows the no-data layout, 7
            // items on a first load is less than one page, 7 on a later page means no more, and 20
            // means more may follow.
            if (results.size() == 0 && mState == STATE_REFRESH) {
                mSecondAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
                mSecondErrorLayout.setErrorType(AHErrorLayout.NODATA);
            } else if (results.size() < TDevice.getPageSize()) {
                if (mState == STATE_REFRESH)
                    mSecondAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
                else
                    mSecondAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            } else
                mSecondAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            // Going back to idle lets the scroll listener request the next page again.
            mState = STATE_NONE;
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
            mSecondErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            // The page counter goes back after a failed next-page load, so the following scroll
            // retries the same page instead of skipping it.
            if (mState == STATE_LOADMORE)
                mCurrentPage--;
            mState = STATE_NONE;
        }

    };

    public SeriesDrawer(Context context) {
        super(context);
    }

    public SeriesDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the main pane. It then selects the shoes tab, which requests type-1 series if a brand
     * is already set and nothing is cached.
     */
    @Override
    public void findMainViews() {
        TLog.log(TAG, "findMainViews");

        mErrorLayout = (AHErrorLayout) findMainViewById(R.id.error_layout_series);
        mErrorLayout.openNightMode();

        mListView = (ListView) findMainViewById(R.id.lv_first);
        mListView.setOnItemClickListener(this);
        mAdapter = new SeriesAdapter();
        mListView.setAdapter(mAdapter);

        mTvShirt = (TextView) findMainViewById(R.id.tv_shirt);
        mTvShirt.setOnClickListener(this);
        mTvShoes = (TextView) findMainViewById(R.id.tv_shoes);
        mTvShoes.setOnClickListener(this);

        // Lets setBrand know that the views requestSeries touches now exist.
        mInitMainView = true;

        changeTabByIndex(0);
    }

    /**
     * Builds the sub pane. The item click listener is read here, so setSubOnItemClickListener must
     * be called before this runs to reach the goods list.
     */
    @Override
    public void findSubViews() {
        mTvSeriesName = (TextView) findSubViewById(R.id.tv_series_name);

        mSecondErrorLayout = (AHErrorLayout) findSubViewById(R.id.error_layout);
        mSecondErrorLayout.openNightMode();

        mSecondListView = (ListView) findSubViewById(R.id.lv_second);
        mSecondListView.setOnItemClickListener(mSubItemClickListener);
        mSecondListView.setOnScrollListener(mScrollListener);
        mSecondAdapter = new SeriesEquipmentAdapter();
        mSecondListView.setAdapter(mSecondAdapter);
    }

    @Override
    public View getMainView() {
        return View.inflate(context, R.layout.drawer_series_equipment, null);
    }

    @Override
    public View getSubView() {
        return View.inflate(context, R.layout.drawer_series_equipment_second, null);
    }

    @Override
    public void onClickFinish() {
    }

    @Override
    public void onClickCancel() {
    }

    /**
     * A different brand id clears both caches, so each tab fetches again when shown. The same
     * brand keeps them, but the current tab is still requested again once the main views exist.
     */
    public void setBrand(Brand brand) {
        TLog.log(TAG, "setBrand：" + brand.getName());
        if (mBrand != null && mBrand.getId() != brand.getId()) {
            mLeftData = mRightData = null;
        }
        mBrand = brand;
        if (mInitMainView)
            requestSeries();
    }

    private void requestSeries() {
        TLog.log("请求系列列表:" + mBrand.getName() + " type:" + mCurrentType);
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // Only the currently selected type is requested, and the matching handler is chosen so the
        // reply lands in that type's cache.
        EquipmentApi.getSeries(mBrand.getId(), mCurrentType, mCurrentType == 1 ? mLeftHandler
                : mRightHandler);
    }

    /**
     * Opening a series resets paging to page 1 in the refresh phase, so the goods handler clears
     * the old series' goods first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openSubDrawer();
        SeriesGoods series = (SeriesGoods) mAdapter.getItem(position);
        mTvSeriesName.setText(series.getName());
        mCurrentSeries = series;
        mCurrentPage = 1;
        mState = STATE_REFRESH;
        mSecondErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        requestSecondSeriesGoods();
        EventHelper.onEvent(parent.getContext(), "EQU_BRAND_ITEM_SERIES");
    }

    private void requestSecondSeriesGoods() {
        EquipmentApi.getSeriesEquipment(mCurrentPage, mCurrentType, mCurrentSeries.getId(),
                mGoodsHandler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_shoes) {
            changeTabByIndex(0);
        } else if (id == R.id.tv_shirt) {
            changeTabByIndex(1);
        }
    }

    /**
     * Index 0 selects type 1 (shoes) and index 1 selects type 2 (shirt). The tab's selected state
     * is updated, then the cached list is shown or the series are requested.
     */
    private void changeTabByIndex(int index) {
        switch (index) {
            case 0:
                mCurrentType = 1;
                mTvShirt.setSelected(false);
                mTvShoes.setSelected(true);
                if (mLeftData == null && mBrand != null)
                    requestSeries();
                else {
                    mAdapter.setData(mLeftData);

                    if (mLeftData.size() > 0)
                        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                    else
                        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
                }
                break;
            case 1:
                mCurrentType = 2;
                mTvShirt.setSelected(true);
                mTvShoes.setSelected(false);
                if (mRightData == null && mBrand != null)
                    requestSeries();
                else {
                    mAdapter.setData(mRightData);

                    if (mRightData.size() > 0)
                        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                    else
                        mErrorLayout.setErrorType(AHErrorLayout.NODATA);
                }
                break;
        }
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // A next page is requested only when goods are loaded, the last row is visible, no
            // request is running and the adapter state equals 1. Setting mState first blocks
            // repeat requests from further scroll callbacks until the handler resets it.
            if (mSecondAdapter != null && mSecondAdapter.getDataSize() > 0
                    && mSecondListView.getLastVisiblePosition() == (mSecondListView.getCount() - 1)
                    && mState == STATE_NONE
                    && mSecondAdapter.getState() == 1) {
                // mState is set to STATE_LOADMORE here, and the goods handler sets it back to
                // STATE_NONE.
                mState = STATE_LOADMORE;
                mCurrentPage++;
                requestSecondSeriesGoods();
            }
        }
    };

    /**
     * Stores the listener for goods rows. It takes effect only if set before findSubViews attaches
     * it.
     */
    public void setSubOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mSubItemClickListener = onItemClickListener;
    }

    /**
     * Returns null until the sub pane has been built, otherwise the goods at that row of the
     * second list.
     */
    public Goods getGoods(int position) {
        if (mSecondAdapter != null)
            return (Goods) mSecondAdapter.getItem(position);
        return null;
    }

    /**
     * Backs the series list. setData keeps the caller's list itself, so the adapter shares it with
     * the cache field.
     */
    static class SeriesAdapter extends BaseAdapter {
        private List<SeriesGoods> list = new ArrayList<SeriesGoods>();

        public SeriesAdapter() {
        }

        public int getCount() {
            return list.size();
        }

        public void setData(ArrayList<SeriesGoods> data) {
            list = data;
            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row without a holder tag is inflated again, since it cannot be reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_cell_drawer_series, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();

            // set data
            SeriesGoods series = list.get(position);
            vh.name.setText(series.getName());
            vh.priceRange.setText(series.getPriceRange());

            // An empty thumbnail clears the image, so a recycled row does not keep the picture of
            // an earlier series.
            if (!TextUtils.isEmpty(series.getThumb()))
                vh.img.setImageURI(Uri.parse(series.getThumb()));
            else
                vh.img.setImageURI(null);

            return convertView;
        }

        static class ViewHolder {
            TextView name;
            TextView priceRange;
            ImageView img;

            ViewHolder(View v) {
                name = (TextView) v.findViewById(R.id.tv_name);
                priceRange = (TextView) v.findViewById(R.id.tv_price_range);
                img = (ImageView) v.findViewById(R.id.iv_img);
            }
        }
    }

    @Override
    public String getTitleName() {
        return null;
    }

    /**
     * Renders goods rows. Item storage, paging state and the footer come from ListBaseAdapter.
     */
    static class SeriesEquipmentAdapter extends ListBaseAdapter {

        public SeriesEquipmentAdapter() {
        }

        @SuppressLint("InflateParams")
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            if (convertView != null && convertView.getTag() != null)
                vh = (ViewHolder) convertView.getTag();
            else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_cell_drawer_series_equipment, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }

            // set data
            Goods goods = (Goods) getItem(position);
            vh.name.setText(goods.getName());
            // compareTo ignores scale, so a price of 0, 0.0 or 0.00 counts as zero. A zero or
            // missing price shows a fixed placeholder text. Any other price is shown with a unit
            // suffix appended.
            if (goods.getPrice() == null || goods.getPrice().compareTo(new BigDecimal("0.00")) == 0)
                vh.price.setText("暂无报价");
            else
                vh.price.setText(goods.getPrice() + "元");

            // Glide loads the thumbnail into the row's image view and replaces whatever a recycled
            // row showed before.
            Glide.with(vh.img.getContext()).load(goods.getThumbImage()).into(vh.img);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class ViewHolder {
            TextView name;
            TextView price;
            ImageView img;

            ViewHolder(View v) {
                name = (TextView) v.findViewById(R.id.tv_name);
                price = (TextView) v.findViewById(R.id.tv_price);
                img = (ImageView) v.findViewById(R.id.iv_img);
            }
        }
    }
}
