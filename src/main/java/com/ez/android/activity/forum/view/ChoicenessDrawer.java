/*
 * A drawer panel that lists ChooseEntity categories in a single-choice ListView, with an
 * AHErrorLayout covering the list while it is loading, empty or failed. The list field is shared
 * by the adapter, the item-click listener and the response handler. setCategories or a successful
 * response replaces the rows and refreshes the adapter. A tap closes the drawer, marks the tapped
 * entry as the only checked one and passes it to the registered listener. Setup runs from the
 * constructors and leaves the error layout in its loading state.
 */
package com.ez.android.activity.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHMainDrawer;
import com.ez.android.activity.widget.singlemultiple.SingleMultipleListDataAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.model.ChooseEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoicenessDrawer extends AHMainDrawer {

    private AHErrorLayout mErrorLayout;
    private ListView mListView;
    private SingleMultipleListDataAdapter mAdapter;

    /**
     * Rows shown in the drawer. The click listener reads this field at tap time, so it sees
     * whatever list setCategories last assigned.
     */
    ArrayList<ChooseEntity> list = new ArrayList<ChooseEntity>();


    public ChoicenessDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initize();
    }

    public ChoicenessDrawer(Context context) {
        super(context);
        initize();
    }

    private void initize() {
        mErrorLayout = (AHErrorLayout) findMainViewById(R.id.error_layout);
        mErrorLayout.setBackground(R.drawable.drawer_bg);

        mListView = (ListView) findMainViewById(R.id.drawer_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new SingleMultipleListDataAdapter(context, false);
        mAdapter.setList(list);
        mAdapter.setListView(mListView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list field directly, so it must match the adapter's row
                // order. The selection is applied after closeDrawer and before the listener is
                // told.
                ChooseEntity selectedItem = list.get(position);
                closeDrawer();
                setListIndexSelector(list, selectedItem);
                if (listener != null) {
                    listener.choose(selectedItem);
                }
            }
        });

        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        sendRequestCategory();
    }

    private void sendRequestCategory() {
        // Only switches the error layout to loading. The rows arrive later through setCategories
        // or mHandler, which replace this state.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
    }


    /**
     * 设置单选的效果
     * @param list
     * @param cItem
     */
    private void setListIndexSelector(List<ChooseEntity> list, ChooseEntity cItem) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ChooseEntity item = list.get(i);
                // An entry counts as the selection only when both sid and type match: after a tap
                // on sid "3" type 1, an entry with sid "3" and type 0 is unchecked. Every entry
                // must have a non-null sid.
                if (item.getSid().equals(cItem.getSid()) && item.getType() == cItem.getType()) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
        ((SingleMultipleListDataAdapter)mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void findMainViews() {

    }

    @Override
    public void findSubViews() {

    }

    @Override
    public View getMainView() {
        return View.inflate(context, R.layout.drawer_price, null);
    }

    @Override
    public View getSubView() {
        return null;
    }

    @Override
    public void onClickFinish() {

    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public String getTitleName() {
        return getContext().getString(R.string.forum_plates);
    }

    public interface onItemSelectListener {
        void choose(ChooseEntity location);
    }

    /**
     * Single receiver of chosen entries. While it is null, taps only update the checked state.
     */
    private onItemSelectListener listener;

    public void setOnItemClickListener(onItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null list shows the failure state and leaves the shown list untouched; an empty list shows
     * the empty state.
     */
    public void setCategories(ArrayList<ChooseEntity> list) {
        if (list != null) {
            // Keeps the caller's list by reference, so later in-place changes here, such as the
            // handler's clear, also change the caller's object.
            this.list = list;
            if (list.size() > 0) {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            }
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    }

    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse res) throws Exception {
            // Expects a JSONArray of objects with categoryid and categoryname strings. A missing
            // key makes getString throw, and the loop stops partway.
            JSONArray data = (JSONArray) res.getData();

            int count = data.length();
            // The old rows are cleared before the count check, so an empty response leaves an
            // empty list behind the no-data state.
            list.clear();

            if (count > 0) {
                // With at least one category, a leading entry named 全部 with sid -1 is added first,
                // so three categories give four rows.
                ChooseEntity allCategory = new ChooseEntity();
                allCategory.setSid("-1");
                allCategory.setName("全部");
                list.add(allCategory);

                for (int i = 0; i < count; i++) {
                    JSONObject item = data.getJSONObject(i);
                    ChooseEntity chooseEntity = new ChooseEntity();
                    chooseEntity.setSid(item.getString("categoryid"));
                    chooseEntity.setName(item.getString("categoryname"));

                    list.add(chooseEntity);
                }
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            }
        }

        @Override
        public void onFailure(Throwable e, ApiResponse apiResponse) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };

}
