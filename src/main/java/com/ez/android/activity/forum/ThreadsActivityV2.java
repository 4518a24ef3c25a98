/*
 * Shows one forum's threads as tabbed pages, with a favorite toggle and a filter screen. The
 * activity reads the forum from its launching intent and records it in the browsing history. It
 * binds a pager adapter to the tab strip and then starts a refresh; requestData asks the presenter
 * for the forum detail. The presenter answers through executeOnLoadDetail, which fills the title,
 * thread count and favorite icon. Favorite taps go to the presenter and come back through
 * executeFavoriteDone. Filter choices come back in onActivityResult, are kept for the next visit
 * to the filter screen, and their types are pushed into the pager adapter.
 */
package com.ez.android.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.forum.adapter.ThreadsPagerAdapter;
import com.ez.android.base.MBaseActivity;
import com.ez.android.content.ForumHistoryHelper;
import com.ez.android.modeV2.Filter;
import com.ez.android.modeV2.Forum;
import com.ez.android.modeV2.Type;
import com.ez.android.mvp.forum.ThreadsPresenter;
import com.ez.android.mvp.forum.ThreadsPresenterImpl;
import com.ez.android.mvp.forum.ThreadsView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class ThreadsActivityV2 extends MBaseActivity<ThreadsView, ThreadsPresenter> implements ThreadsView {

	/**
	 * Intent key under which the caller supplies the model Forum; init reads it and needs it
	 * present.
	 */
	public static final String BUNDLE_KEY_FORUM = "bundle_key_forum";
    /**
     * Request code for the filter screen; onActivityResult acts only on results carrying it.
     */
    public static final int REQUEST_CODE_FILTER = 1;

	@BindView(R.id.tab) SlidingTabLayout tab;
	@BindView(R.id.view_pager) ViewPager viewPager;

	/**
	 * Assigned in initActionBar from the custom toolbar layout and used by the detail and favorite
	 * callbacks.
	 */
	private ImageView mIvFavorite;
	private TextView mTvSubTitle;

	/**
	 * Two Forum types are in play: mForum is the model Forum from the intent, while mDetailData is
	 * the modeV2 Forum returned by the presenter.
	 */
	private com.ez.android.model.Forum mForum;
	private boolean mFromCity;
	private ThreadsPagerAdapter mAdapter;
	/**
	 * Null until the first detail result arrives; the favorite click ignores taps until then.
	 */
	private Forum mDetailData;
    /**
     * Filter state stays null until the first OK result from the filter screen, and is sent back
     * to that screen on each later visit.
     */
    private ArrayList<Type> mFilterTypes;
    private Filter mEquCtgFilter;
    private Filter mForumCtgFilter;
    private ArrayList<Filter> mFilters;
	private ForumHistoryHelper mHelper;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.toolbar_thread_list;
	}

	@Override
	protected void initActionBar(Toolbar toolbar) {
		super.initActionBar(toolbar);
		mTvSubTitle = (TextView) toolbar.findViewById(R.id.tv_sub_title);
		mIvFavorite = (ImageView) toolbar.findViewById(R.id.iv_favorite);
		mIvFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDetailData == null) return;
				// Sends the current favorite value so the presenter can toggle it; 1 means
				// favorited, which is why a value of 1 logs the unfavorite event.
				presenter.requestFavorite(mDetailData.getFid(), mDetailData.getFavorite());
				if (mDetailData.getFavorite() == 1)
					EventHelper.onEvent(ThreadsActivityV2.this, "FORUM_UNFAVORITE");
				else 
					EventHelper.onEvent(ThreadsActivityV2.this, "FORUM_FAVORITE");
			}
		});
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mForum = intent.getParcelableExtra(BUNDLE_KEY_FORUM);
		// Dereferences the extra at once, so the intent must carry a forum under BUNDLE_KEY_FORUM.
		mFromCity = mForum.isCity();
		mHelper = new ForumHistoryHelper(getApplicationContext());
		// The helper is initialized before the transaction calls below.
		mHelper.initialize();
		this.setActionBarTitle(mForum != null?mForum.getName():"");
		setActionBarRight("筛选");
		// Adds this forum to the history through a begin, mark-successful, end sequence, kept in
		// that order.
		mHelper.beginTransaction();
		mHelper.addNewHistory(mForum);
		mHelper.setTransactionSuccessful();
		mHelper.endTransaction();
		tab = (SlidingTabLayout) findViewById(R.id.tab);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// On first launch mFilterTypes is still null here, because it is set only from a filter
		// result.
		mAdapter = new ThreadsPagerAdapter(mForum.getId(), mFilterTypes, getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// Tabs are bound after the pager has its adapter, so the tab strip can read the pages from
		// it.
		tab.setViewPager(viewPager);
		refresh(true);
	}

	@Override
	protected void requestData(int page, boolean pageSize, boolean refresh) {
		super.requestData(page, pageSize, refresh);
		// Besides the base-class load, this fetches the forum detail by id; the result arrives in
		// executeOnLoadDetail.
		presenter.requestForumDetail(mForum.getId());
	}

	@Override
	protected void onActionRightClick(View view) {
		super.onActionRightClick(view);
		Intent intent = new Intent(ThreadsActivityV2.this,ForumFilterActivity.class);
        // Passes the previous selections, each null before any filter result, so the filter screen
        // can start from them.
        intent.putExtra("key_forum",mForum);
        intent.putExtra("equ_ctg_filter", mEquCtgFilter);
        intent.putExtra("forum_ctg_filter", mForumCtgFilter);
        intent.putExtra("filters", mFilters);
        startActivityForResult(intent,REQUEST_CODE_FILTER);
	}

	@Override
	@NonNull
	public ThreadsPresenter createPresenter() {
		return new ThreadsPresenterImpl();
	}

	@OnClick(R.id.fab)
	void clickFab() {
		Intent i = new Intent(this, PostNewThreadActivityV2.class);
		i.putExtra("intent_key_fromcitiy", mFromCity);
		i.putExtra("intent_key_forum", mForum.getId());
		startActivity(i);
		EventHelper.onEvent(this, "FORUM_GO_POST");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results for other request codes.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER){
            if(data != null){
                mFilterTypes = data.getParcelableArrayListExtra("params");
                mEquCtgFilter = data.getParcelableExtra("equ_ctg_filter");
                mForumCtgFilter = data.getParcelableExtra("forum_ctg_filter");
                mFilters = data.getParcelableArrayListExtra("filters");
                // Hands the new types to the pager adapter so its pages use the chosen filter.
                mAdapter.updateTypes(mFilterTypes);
            }
        }
    }

    @Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_threads_v2;
	}

	@Override
	public void executeOnLoadDetail(Forum data) {
		this.mDetailData = data;
		// Replaces the intent's name with the name from the loaded detail.
		com.ez.android.activity.forum.ThreadsActivityV2.this.setActionBarTitle(data.getName());
		mTvSubTitle.setText(getString(R.string.total_thread_count_format, data.getThreads()));
		mTvSubTitle.setVisibility(View.VISIBLE);
		// A favorite value of 1 shows the filled icon; any other value shows the empty one.
		mIvFavorite.setImageResource(data.getFavorite() == 1? R.drawable.action_icon_favorited: R.drawable.action_icon_favorite);
	}

	@Override
	public void executeFavoriteDone(int favorite) {
		// A favorite request is sent only once mDetailData is set, so mDetailData is already
		// non-null when this runs.
		mDetailData.setFavorite(favorite);
		mIvFavorite.setImageResource(mDetailData.getFavorite() == 1? R.drawable.action_icon_favorited: R.drawable.action_icon_favorite);
	}

}
