/*
 * Store index page: a StoreFragment goods list with an IndexView header on top that shows the
 * index models. On view setup, a background task reads the cached index JSON and shows it if
 * present, then always requests a fresh index. Every list request also asks for the index again. A
 * successful index reply is parsed into the header first, and only then cached for ten hours under
 * one fixed key.
 */
package com.ez.android.activity.store.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.store.view.IndexView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.StoreApi;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.store.IStoreIndexModel;
import com.ez.android.model.store.StoreGoods;
import com.ez.android.model.store.StoreIndex;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreIndexFragment extends StoreFragment {

    private static final String CACHE_KEY_INDEX = "cache_key_index";

    private IndexView mIndexView;

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initViews having already created mIndexView.
        mIndexView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIndexView.onPause();
    }

    /**
     * Handles index replies apart from the base mHandler, which handles the goods pages.
     */
    private AsyncHttpResponseHandler mIndexHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            super.onRealSuccess(response);

            // Parsing comes before caching, so a reply whose data cannot be parsed throws before
            // it is stored, and the cache only keeps index data that was shown.
            executeLoadIndexOnSuccess(response);

            // cache
            CacheManager
                    .setCache(getCtgCacheKey(), response.toJSONStirng().getBytes(), getIndexCacheExpire(), 1);
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            super.onFailure(throwable, response);
        }
    };

    @Override
    protected void sendRequestData() {
        // The goods page and the index are requested together, so a refresh also reloads the
        // header.
        super.sendRequestData();
        requestIndexData();
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        mIndexView = new IndexView(getActivity());

        // Adds a second header after the list's own one, which shifts goods positions by two in
        // onItemClick.
        mListView.getRefreshableView().addHeaderView(mIndexView);

        // The task holds the fragment weakly, so a fragment that is gone when the task finishes is
        // skipped.
        new ReadIndexCacheTask(this).execute();
    }

    private void requestIndexData() {
        StoreApi.getIndexModels(mIndexHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 2 is the first goods row and reads adapter item 0.
        int index = position - 2; // 两个header
        StoreGoods item = (StoreGoods) mAdapter.getItem(index);
        if (item == null) {
            return;
        }
        showItemDetail(item);
    }

    private void executeLoadIndexOnSuccess(ApiResponse response) throws Exception {
        JSONObject jo = (JSONObject) response.getData();
        JSONArray ja = jo.getJSONArray("items");
        List<IStoreIndexModel> smodels = StoreIndex.parser(ja);
        mIndexView.setIndexData(smodels);
    }

    // 10 hours in milliseconds
    private long getIndexCacheExpire() {
        return 36000000L;
    }

    /**
     * The same key for every instance; the cached index is not tied to id or cid.
     */
    public String getCtgCacheKey() {
        return CACHE_KEY_INDEX;
    }

    static class ReadIndexCacheTask
            extends WeakAsyncTask<Void, Void, String, StoreIndexFragment> {

        public ReadIndexCacheTask(StoreIndexFragment cls) {
            super(cls);
        }

        @Override
        protected String doInBackground(StoreIndexFragment cls, Void... params) {

            // The weak reference may already be cleared when the task runs.
            if (cls == null) return null;

            // index data
            if (TextUtils.isEmpty(cls.getCtgCacheKey())) return null;

            String indexData = null;
            indexData = CacheManager.getCacheData(cls.getCtgCacheKey());

            if (TextUtils.isEmpty(indexData)) {
                return null;
            }
            return indexData;
        }

        @Override
        protected void onPostExecute(StoreIndexFragment cls, String indexData) {
            super.onPostExecute(cls, indexData);

            if (cls == null) return;

            if (!TextUtils.isEmpty(indexData)) {
                try {
                    // Rebuilds a reply from the cached JSON and marks it successful, so it goes
                    // through the same parsing as a network reply.
                    ApiResponse response = new ApiResponse(new JSONObject(indexData));
                    response.setOk(true);

                    cls.executeLoadIndexOnSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the cache was hit, so cached data shows first and is then
            // replaced by the fresh reply.
            cls.requestIndexData();
        }
    }
}
