/*
 * Fragment form of the same load-content-error base as TMvpLceActivity, built on Mosby's
 * MvpFragment. It looks up the lce_view and content_view ids inside the fragment's own view in
 * onViewCreated. The show methods forward to the ILCEView only when the lce view implements it.
 * Paging works the same way: refresh resets mCurrentPage to 1, loadMore increments it, both mark
 * mState and call requestData, and executeOnLoadFinish resets mState to STATE_NONE.
 */
package com.midatia.common.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.midatia.common.R;
import com.midatia.common.base.mvp.TMvpLcePresenter;
import com.midatia.common.base.mvp.TMvpLceView;
import com.midatia.common.kit.app.BaseApplication;
import com.midatia.common.kit.utils.TLog;

public abstract class TMvpLceFragment<V extends TMvpLceView, P extends TMvpLcePresenter<V>> extends MvpFragment<V, P> implements TMvpLceView {
	protected static final int STATE_REFRESH  = 1;
	protected static final int STATE_LOADMORE = 2;
	protected static final int STATE_NONE     = 0;

	/**
	 * The page last requested; it starts at 1, so the first loadMore requests page 2.
	 */
	protected int mCurrentPage = 1;
	protected int mState       = STATE_NONE;

	protected View     lceView;
	protected View     contentView;
	protected ILCEView mLceView;

	@CallSuper
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		lceView = view.findViewById(R.id.lce_view);
		contentView = view.findViewById(R.id.content_view);

		if (lceView == null) {
			TLog.warn(
					"LCE view is null! Have you specified a LCE view in your layout xml file?" +
							" You have to give your loading View the id R.id.lce_view"
			);
		} else {
			if (lceView instanceof ILCEView) {
				mLceView = (ILCEView) lceView;
			}
		}

		if (contentView == null) {
			TLog.warn(
					"Content view is null! Have you specified a content view in your layout xml file?" +
							" You have to give your content View the id R.id.content_view"
			);
		}
	}

	@Override
	public void showLoading() {
		if(mLceView != null){
			mLceView.showLoading(contentView);
		}
	}

	@Override
	public void showContent() {
		if(mLceView != null){
			mLceView.hide(contentView);
		}
	}

	@Override
	public void showEmpty(String msg) {
		if(mLceView != null){
			mLceView.showEmpty(contentView, msg);
		}
	}

	/**
	 * Reports the message as a short toast and leaves the LCE view unchanged.
	 */
	protected void showLightError(String msg) {
		BaseApplication.showToastShort(msg);
	}

	@Override
	public void showError(String errorMsg, int errorCode) {
		if(mLceView != null){
			mLceView.showError(contentView, errorMsg, errorCode);
		}
	}

	protected void animateLoadingViewIn() {
	}

	protected boolean isLoading() {
		return mState != STATE_NONE;
	}

	/**
	 * Skips the refresh and returns false while mState is not STATE_NONE.
	 */
	protected boolean tryToRefresh(boolean pullToRefresh, boolean foceUpdate) {
		if (isLoading()) {
			return false;
		} else {
			refresh(pullToRefresh, foceUpdate);
			return true;
		}
	}

	/**
	 * Subclasses fetch the given page here; the base does nothing.
	 */
	protected void requestData(int page, boolean onRefresh, boolean forceUpdate) {
	}

	@CallSuper
	@Override
	public void refresh(boolean pullToRefresh) {
		mState = STATE_REFRESH;
		mCurrentPage = 1;
		requestData(mCurrentPage, pullToRefresh, false);
	}

	@Override
	public void refresh(boolean pullToRefresh, boolean forceUpdate) {
		mState = STATE_REFRESH;
		mCurrentPage = 1;
		requestData(mCurrentPage, pullToRefresh, forceUpdate);
	}

	@CallSuper
	@Override
	public void loadMore() {
		mState = STATE_LOADMORE;
		requestData(++mCurrentPage, false, false);
	}

	@CallSuper
	@Override
	public void executeOnLoadFinish() {
		mState = STATE_NONE;
	}
}
