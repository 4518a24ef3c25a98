/*
 * Shows a two-level forum picker in a drawer. Once the main views are found, the top-level forums
 * are requested from ForumApi. Tapping one records the selection, opens the sub drawer and
 * requests that forum's sub-forums. Each level has its own list, adapter, error layout and
 * response handler. The error layout moves from loading to error, no-data or hidden. Taps on
 * sub-forum rows go to the listener from setOnItemClickListener, and getForum turns a tapped
 * position back into its sub-forum.
 */
package com.ez.android.activity.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHMainDrawer;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.model.Forum;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ThemeDrawer extends AHMainDrawer {
    private ListView mListView;
    private ListView mSubListView;

    private AHErrorLayout mErrorLayout;
    private AHErrorLayout mSubErrorLayout;

    private ThemeAdapter mAdapter;
    private ThemeAdapter mSubAdapter;

    private Forum mSelectForum;

    private AdapterView.OnItemClickListener mItemListener;

    public ThemeDrawer(Context context) {
        super(context);
    }

    public ThemeDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findMainViews() {
        mErrorLayout = (AHErrorLayout) findMainViewById(R.id.error_layout);
        mErrorLayout.setBackground(R.drawable.drawer_bg);
        mListView = (ListView) findMainViewById(R.id.ah_list_drawer_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored because both the sub-forum request and the sub drawer
                // title read it later.
                mSelectForum = (Forum) mAdapter.getItem(position);
                openSubDrawer();
                // This relies on findSubViews having already run, since the request writes to
                // mSubErrorLayout and its response fills mSubAdapter.
                sendGetSubForumRequest();
            }
        });
        mAdapter = new ThemeAdapter();
        mListView.setAdapter(mAdapter);
        // The top-level load starts as soon as the main views exist, with the loading state shown
        // first.
        sendGetForumsRequest();
    }

    private void sendGetForumsRequest() {
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        ForumApi.getForums(mHandler);
    }

    /**
     * The response data is cast to a JSONArray and turned into Forum objects. An empty array, for
     * example, leaves the list empty and shows NODATA instead of hiding the error layout.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONArray forumList = (JSONArray) response.getData();
            ArrayList<Forum> list = Forum.makeAll(forumList);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse res) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };

    /**
     * Each response replaces the whole sub-forum list, so picking another top-level forum clears
     * the earlier results once its reply arrives.
     */
    private AsyncHttpResponseHandler mSubHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONArray forumList = (JSONArray) response.getData();
            ArrayList<Forum> list = Forum.makeAll(forumList);
            mSubAdapter.setData(list);
            mSubAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                mSubErrorLayout.setErrorType(AHErrorLayout.NODATA);
            } else {
                mSubErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse res) {
            mSubErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }
    };

    @Override
    public void findSubViews() {
        mSubErrorLayout = (AHErrorLayout) findSubViewById(R.id.error_layout_sub);
        mSubErrorLayout.setBackground(R.drawable.drawer_bg);
        mSubListView = (ListView) findSubViewById(R.id.ah_list_drawer_list_sub);
        // mItemListener is read only here. Calling setOnItemClickListener after findSubViews has
        // run does not rebind this list.
        mSubListView.setOnItemClickListener(mItemListener);
        mSubAdapter = new ThemeAdapter();
        mSubListView.setAdapter(mSubAdapter);
    }

    // 查询子版块
    private void sendGetSubForumRequest() {
        mSubErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // The request uses the id of the forum most recently tapped in the main list.
        ForumApi.getSubForums(mSelectForum.getId(), mSubHandler);
    }

    @Override
    public View getMainView() {
        return View.inflate(getContext(), R.layout.drawer_list, null);
    }

    @Override
    public View getSubView() {
        return View.inflate(getContext(), R.layout.drawer_list_sub, null);
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onClickFinish() {

    }

    @Override
    public String getTitleName() {
        return getContext().getString(R.string.plates);
    }

    @Override
    protected String getSubTitleName() {
        // The title stays empty until a top-level forum has been chosen.
        return mSelectForum != null ? mSelectForum.getName() : "";
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * 获取给出position下对应的子版块
     */
    public Forum getForum(int position) {
        // Positions index the current sub-forum list. A position outside it makes List.get throw.
        return (Forum) mSubAdapter.getItem(position);
    }

    /**
     * Both drawer levels use this adapter. setData swaps in the caller's list by reference and
     * refreshes the rows.
     */
    @SuppressLint("InflateParams")
    static class ThemeAdapter extends BaseAdapter {
        List<Forum> list = new ArrayList<>();

        public void setData(ArrayList<Forum> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handlers must use the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so binding does not repeat
            // findViewById.
            if (convertView == null) {
                // The row is inflated without a parent, which the lint suppression on this class
                // allows.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_drawer_theme, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Forum forum = list.get(position);
            holder.title.setText(forum.getName());

            return convertView;
        }

        public static class ViewHolder {
            TextView title;

            ViewHolder(View view) {
                title = view.findViewById(R.id.tv_title);
            }
        }
    }
}
