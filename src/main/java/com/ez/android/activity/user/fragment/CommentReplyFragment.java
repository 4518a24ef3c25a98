/*
 * Lists the user's latest comment replies fetched through the Cyan SDK, using
 * BaseListArticleFragment's paging list. getListAdapter supplies CommentReplyAdapter rows, and
 * sendRequestData asks the SDK for page mCurrentPage with a fixed size of 20 items.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.user.adapter.CommentReplyAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

/**
 * 
 * @Filename: CommentReplyFragment.java
 * @Description: 热评回复
 */
public class CommentReplyFragment extends BaseListArticleFragment {

	private CyanSdk mCyanSdk ;

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new CommentReplyAdapter();
	}

	@Override
	protected void sendRequestData() {
		// The SDK instance is looked up on every request with the hosting activity as context, so
		// this must run while the fragment is attached.
		mCyanSdk = CyanSdk.getInstance(getActivity());
		try {
			mCyanSdk.getUserNewReply(mCurrentPage, 20, new CyanRequestListener<UserReplyResp>() {

				@Override
				public void onRequestSucceeded(UserReplyResp resp) {
				}

				@Override
				public void onRequestFailed(CyanException e) {
				}

			});
		} catch (CyanException e) {
			// A CyanException thrown while issuing the call is only printed, and no page data
			// arrives in that case.
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
