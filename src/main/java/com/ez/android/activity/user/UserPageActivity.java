/*
 * Profile page for the user named by the BUNDLE_KEY_USERNAME extra. A list header shows the user's
 * details, and the rows below list that user's threads one page at a time. init sends two requests
 * at once: user info to mUserHandler, which fills the header, and page 1 of threads to
 * mThreadHandler. Both handlers write to mErrorLayout, so whichever response arrives last decides
 * whether it shows loading, an error, no data, or nothing. Scrolling to the last row requests the
 * next page, and tapping a thread row opens ThreadDetailActivity.
 */
package com.ez.android.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.user.adapter.UserThreadsAdapter;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.UserApi;
import com.ez.android.model.Thread;
import com.ez.android.model.User;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

@SuppressWarnings("deprecation")
public class UserPageActivity extends BaseSlidingBackActivity implements AdapterView.OnItemClickListener {
    /** 用户名 */
    public static final String BUNDLE_KEY_USERNAME = "bundle_key_username";

    /**
     * Taken from the intent extra in init. It is sent with both requests and shown as the name
     * until the info response replaces it.
     */
    private String username;

    private View mRoot;
    private ListView mListView;
    private View mLyInfo, mLyGender, mLyBirthday, mLyLocation;
    private View line1, line2, line3;
    private ImageView mIvAvatar;
    private TextView mTvName, mTvLocation, mTvGender, mTvBirthday, mTvPoint;
    private TextView mTvGenderLb, mTvLocationLb, mTvBirthdayLb;
    private TextView mTvTheadCount;

    private AHErrorLayout mErrorLayout;
    private UserThreadsAdapter mAdapter;

    /**
     * One-based number of the last thread page requested. It is advanced before a next-page
     * request and stepped back when that page fails.
     */
    private int mCurrentPage = 1;
    /**
     * Load state: 0 is idle, 1 is loading the first page (which replaces the list), and 2 is
     * loading a later page (which is appended). It is set in init and the scroll listener and
     * reset to 0 by executeOnLoadFinish.
     */
    private int mState = 0;

    private User mUser;

    /**
     * Umeng analytics session tracking, paired with the onPause call below.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_page;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        View v = LayoutInflater.from(this).inflate(
                R.layout.custom_actionbar_back_title, null);
        v.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) v.findViewById(R.id.tv_title)).setText(R.string.user_page);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v, layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        fixedActionBarLeftPadding();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void init() {
        super.init();

        username = getIntent().getStringExtra(BUNDLE_KEY_USERNAME);

        mRoot = findViewById(R.id.root);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnScrollListener(mScrollListener);
        // Inflated with a null parent because addHeaderView gives the header its list layout
        // params.
        View header = LayoutInflater.from(this).inflate(R.layout.list_header_user_page_info, null);
        mListView.setOnItemClickListener(this);

        mLyInfo = header.findViewById(R.id.ly_user_info);
        line1 = header.findViewById(R.id.line1);
        line2 = header.findViewById(R.id.line2);
        line3 = header.findViewById(R.id.line3);
        mLyGender = header.findViewById(R.id.ly_gender);
        mLyBirthday = header.findViewById(R.id.ly_birthday);
        mLyLocation = header.findViewById(R.id.ly_location);
        mTvGenderLb = (TextView) header.findViewById(R.id.tv_gender_lb);
        mTvBirthdayLb = (TextView) header.findViewById(R.id.tv_birthday_lb);
        mTvLocationLb = (TextView) header.findViewById(R.id.tv_location_lb);
        mIvAvatar = (ImageView) header.findViewById(R.id.iv_avatar);
        mTvName = (TextView) header.findViewById(R.id.tv_name);
        mTvPoint = (TextView) header.findViewById(R.id.tv_points);
        mTvLocation = (TextView) header.findViewById(R.id.tv_location);
        mTvGender = (TextView) header.findViewById(R.id.tv_gender);
        mTvBirthday = (TextView) header.findViewById(R.id.tv_birthday);

        mTvTheadCount = (TextView) header.findViewById(R.id.tv_threads_count);
        // Shows the requested name right away, before user info has loaded.
        mTvName.setText(username);

        // The header is added before setAdapter, which older ListView versions require. It then
        // occupies list position 0, which onItemClick accounts for.
        mListView.addHeaderView(header);

        mAdapter = new UserThreadsAdapter();
        mListView.setAdapter(mAdapter);

        onSkinChangedActivity();

        // The loading overlay stays up until one of the two handlers changes it.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);

        sendGetUserInfoRequest();

        // State 1 makes the first successful page clear the adapter before adding rows.
        mState = 1;
        mCurrentPage = 1;
        sendGetUserThreadRequest();
    }

    /**
     * Copies mUser into the header, so it needs mUser set; it is called only from mUserHandler
     * right after parsing. An empty birthday is shown as the placeholder text "保密" instead of a
     * blank.
     */
    private void fillUI() {
        mTvName.setText(mUser.getUserName());
        mTvBirthday.setText(TextUtils.isEmpty(mUser.getBirthday()) ?
                "保密" : mUser.getBirthday());
        mTvPoint.setText("积分：" + mUser.getIntegral());
        mTvLocation.setText(mUser.getLocation());
        mTvGender.setText(mUser.getGenderStr());
        ImageLoader.getInstance().displayImage(
                mUser.getAvatar(), mIvAvatar, ImageUtils.getAvatarOption());
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        View v = getSupportActionBar().getCustomView();
        if (v != null) {
            v.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
        mListView.setDivider(new ColorDrawable(SkinsUtil.getColor(this, "list_divider_color")));
        line1.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line2.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line3.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        mTvGenderLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvBirthdayLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvLocationLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvGender.setTextColor(SkinsUtil.getColor(this, "desc_color"));
        mTvBirthday.setTextColor(SkinsUtil.getColor(this, "desc_color"));
        mTvLocation.setTextColor(SkinsUtil.getColor(this, "desc_color"));
        mTvTheadCount.setBackgroundColor(SkinsUtil.getColor(this,"filter_top_bg"));
        mTvTheadCount.setTextColor(SkinsUtil.getColor(this,"title_color"));
        mLyInfo.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyGender.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyBirthday.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyLocation.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mTvName.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvPoint.setTextColor(SkinsUtil.getColor(this, "desc_color"));
    }

    /**
     * Sends whatever mCurrentPage holds, so callers set the page number first.
     */
    private void sendGetUserThreadRequest() {
        UserApi.getUserThreads(username, mCurrentPage, mThreadHandler);
    }

    private void sendGetUserInfoRequest() {
        UserApi.getUserInfo(username, mUserHandler);
    }

    private AsyncHttpResponseHandler mUserHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            // The data payload is cast to a JSONObject and parsed by User.make2 before the header
            // is filled.
            final JSONObject json = (JSONObject) response.getData();
            mUser = User.make2(json);
            fillUI();

            // Hides the overlay even if the thread request is still in flight.
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            // A failed info request shows the full-screen error with the server message, even when
            // threads have already loaded.
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            mErrorLayout.setErrorMessage(response.getMessage());
        }
    };

    private AsyncHttpResponseHandler mThreadHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            final JSONObject json = (JSONObject) response.getData();

            // The header count comes from "totalsize", the total across all pages, not the size of
            // this page.
            mTvTheadCount.setText("发表帖子(共" + json.getInt("totalsize") + "条)");

            final List<Thread> list = Thread.makeAll5(json.getJSONArray("items"));

            // executeOnLoadDataSuccess reads mState, so executeOnLoadFinish must run after it; it
            // resets mState to 0 and allows the next page request.
            executeOnLoadDataSuccess(list);
            executeOnLoadFinish();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            TLog.log(response + "");
            // executeOnLoadDataError decides between the full-screen error and the list-footer
            // error based on the page number.
            executeOnLoadDataError(response.getMessage());
        }
    };

    /**
     * A failure on page 1 shows the full-screen error. A failure on a later page hides the
     * overlay, steps mCurrentPage back, and marks the adapter with a network-error state so the
     * rows already loaded stay visible. For example, if page 3 fails, mCurrentPage returns to 2,
     * and the next scroll request asks for page 3 again. Either way, mState ends at 0.
     */
    protected void executeOnLoadDataError(String error) {
        mErrorLayout.setErrorMessage(error);
        if (mCurrentPage == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);

            mCurrentPage--;
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
        }
        executeOnLoadFinish();
    }

    protected void executeOnLoadFinish() {
        mState = 0;
    }

    /**
     * A first-page load (mState 1) clears the adapter first, so a reload replaces rows instead of
     * duplicating them. An empty first page shows NODATA. A short page gives LESS_ONE_PAGE if it
     * is the first page and NO_MORE otherwise. A full page gives LOAD_MORE. For example, if
     * getPageSize() returned 20, a first page of 7 rows gives LESS_ONE_PAGE, and a third page of
     * 20 rows gives LOAD_MORE.
     */
    protected void executeOnLoadDataSuccess(List<?> data) {
        if (mState == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        // Hides the overlay first; the empty-first-page branch below then replaces that with
        // NODATA.
        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        if (data.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        } else if (data.size() < TDevice.getPageSize()) {
            if (mState == 1) {
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // the list header takes position 0
        int i = position - 1;
        // A negative index means the header was tapped, which opens nothing.
        if (i >= 0) {
            Object item = mAdapter.getItem(position - 1);
            // A null item from the adapter is ignored instead of being cast.
            if (item == null) {
                return;
            }

            Thread thread = (Thread) item;
            Intent intent = new Intent(this, ThreadDetailActivity.class);
            // Passes the thread id, title, and, when the thread has a forum, the forum id as
            // extras under these literal keys.
            intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
            intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
            if (thread.getForum() != null) {
                intent.putExtra("BUNDLE_KEY_FORUM_ID", thread.getForum().getId());
            }
            IntentUtils.startPreviewActivity(this, intent, true);
        }
    }

    /**
     * Pages in more threads as the list is scrolled; onScrollStateChanged is left empty.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Runs on every scroll callback, so the guards below are what keep it from firing
        // repeatedly. getCount includes the header row, so the last visible position is compared
        // against the full list, not just the adapter's data.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

            // load the next page once the last item is visible
            if (mAdapter != null && mAdapter.getDataSize() > 0
                    && mListView.getLastVisiblePosition() == (mListView
                            .getCount() - 1)) {
                // Only one page request runs at a time: a new page is asked for only when idle and
                // the adapter says more data may exist (state 1) or the last page failed (state 5);
                // mState goes back to 0 after each load, successful or not.
                if (mState == 0
                        && (mAdapter.getState() == 1 || mAdapter.getState() == 5)) {
                    // State 2 makes the result append instead of replace, and it blocks further
                    // requests until this one finishes.
                    mState = 2;
                    // The page number is advanced before sending, so page 2 is requested after
                    // page 1; a failed later page steps mCurrentPage back so it is asked for again.
                    mCurrentPage++;
                    // Reuses the same mThreadHandler as the first page, and mState tells it
                    // whether to clear the list first.
                    sendGetUserThreadRequest();
                }
            }
        }
    };
}
