/*
 * A drawer that shows city forums in a pinned-header list, grouped by the first character of each
 * sort key, with a BladeView letter strip for jumping between groups. findMainViews wires the
 * views and requests the data. The response handler sorts the forums, counts how many fall under
 * each of the 27 sections, and builds the MySectionIndexer and the LocationAdapter from those
 * counts. The letter strip and getForum both depend on state that exists only after a successful
 * response.
 */
package com.ez.android.activity.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.equipment.MySectionIndexer;
import com.ez.android.activity.forum.adapter.LocationAdapter;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHMainDrawer;
import com.ez.android.activity.widget.pinnedlistview.BladeView;
import com.ez.android.activity.widget.pinnedlistview.PinnedHeaderListView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.model.Forum;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class LocationDrawer extends AHMainDrawer {
    private LocationAdapter mAdapter;
    private AHErrorLayout mErrorLayout;
    private PinnedHeaderListView mListView;
    private AdapterView.OnItemClickListener mItemListener;
    private MySectionIndexer mIndexer;
    private View mShowView;

    //#字符放在第一位
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Must stay in the same order as ALL_CHARACTER, because indexes into that string are used as
     * section indexes here and in counts.
     */
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private int[] counts = new int[sections.length];
    private List<Forum> mLocations = new ArrayList<>();

    /**
     * Only this constructor sets the view given to BladeView.setOwnerView. The AttributeSet
     * constructor leaves it null.
     */
    public LocationDrawer(Context context, View toShow) {
        super(context);
        mShowView = toShow;
    }

    public LocationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findMainViews() {
        mErrorLayout = (AHErrorLayout) findMainViewById(R.id.error_layout);
        mErrorLayout.setBackground(R.drawable.drawer_bg);
        mListView = (PinnedHeaderListView) findMainViewById(R.id.listview);
        // The listener is read once here, so setOnItemClickListener has to be called before
        // findMainViews for taps to reach it.
        mListView.setOnItemClickListener(mItemListener);

        final BladeView mLetterListView = (BladeView) findMainViewById(R.id.letter_view);
        mLetterListView.setOwnerView(mShowView);
        mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {

            @Override
            public void onItemClick(String key) {
                if (key != null && mIndexer != null) {
                    // Maps the tapped letter to its section index: # gives 0, A gives 1 and C
                    // gives 3. Nothing happens before data arrives, because mIndexer is still
                    // null.
                    int index = ALL_CHARACTER.indexOf(key);
                    int selection = mIndexer.getPositionForSection(index);
                    if (selection != -1) {
                        mListView.setSelection(selection);
                    }
                }
            }
        });

        // Zeroed here, before the request, so the per-section tallies for this response start from
        // nothing.
        counts = new int[sections.length];
        sendRequestCityForum();
    }

    @Override
    public View getMainView() {
        return View.inflate(getContext(), R.layout.drawer_pinned_list, null);
    }

    @Override
    public View getSubView() {
        return null;
    }

    @Override
    public void findSubViews() {
    }

    @Override
    public void onClickFinish() {
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public String getTitleName() {
        return getContext().getString(R.string.area);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemListener = listener;
    }

    /**
     * 请求城市数据
     */
    private void sendRequestCityForum() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);

        ForumApi.getCityForums(mHandler);
    }

    /**
     * mAdapter is created only in the success handler, so this needs loaded data.
     */
    public Forum getForum(int position) {
        return (Forum) mAdapter.getItem(position);
    }

    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse res) throws Exception {
            JSONArray data = (JSONArray) res.getData();

            mLocations = Forum.makeAll(data);

            // String ordering puts # before A, which matches the section order, so keys B, #, A
            // become #, A, B. The sort is stable, so forums with the same key keep their response
            // order.
            Collections.sort(mLocations, new Comparator<Forum>() {
                @Override
                public int compare(Forum lhs, Forum rhs) {
                    return lhs.getSortKey().compareTo(rhs.getSortKey());
                }
            });

            for (Forum location : mLocations) {
                // Each sort key must be found in ALL_CHARACTER. A key that is not found gives -1,
                // and the array access throws.
                int index = ALL_CHARACTER.indexOf(location.getSortKey());
                counts[index] = counts[index] + 1;
            }

            mIndexer = new MySectionIndexer(sections, counts);
            mAdapter = new LocationAdapter(mLocations, mIndexer, getContext());
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The adapter is set even when the list is empty, so an empty response shows the
            // no-data state over an empty list.
            if (mLocations.size() == 0) {
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
        }

        @Override
        public void onFailure(Throwable e, ApiResponse apiResponse) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };

}
