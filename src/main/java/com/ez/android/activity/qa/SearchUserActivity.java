/*
 * Runs a user search whose result list lives in the base list activity, and can send an invitation
 * to a chosen user for a question. The question id comes from the launch intent and is -1 when
 * opened through goSearchUser. No request runs until the user submits a non-empty keyword from the
 * toolbar's search field; doSearch stores it and refreshes the list, and each page request then
 * reads that stored keyword. Tapping a row opens that user's page, while an invite tap goes to the
 * presenter together with the question id.
 */
package com.ez.android.activity.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.qa.adapter.SearchUserAdapter;
import com.ez.android.activity.user.UserPageActivityV2;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseListClientActivity;
import com.ez.android.model.User;
import com.ez.android.mvp.question.SearchInviteUserListPresenter;
import com.ez.android.mvp.question.SearchInviteUserListPresenterImpl;
import com.ez.android.mvp.question.SearchInviteUserListView;
import com.telvitia.common.kit.util.TDevice;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class SearchUserActivity extends
		BaseListClientActivity<GetBaseListDataResult<User>, GetBaseListResultClientResponse<GetBaseListDataResult<User>>, SearchInviteUserListView, SearchInviteUserListPresenter> implements
		SearchUserAdapter.InviteDelegate, SearchInviteUserListView {

	/**
	 * Starts the search for a result, with no question id in the intent, so mQid later falls back
	 * to -1.
	 */
	public static void goSearchUser(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SearchUserActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts the search for a result and puts questionId under KEY_QID, which init reads back
	 * before the base setup runs.
	 */
	public static void showQuestionInvite(Activity activity,int questionId, int requestCode) {
		Intent intent = new Intent(activity, SearchUserActivity.class);
		intent.putExtra(KEY_QID,questionId);
		activity.startActivityForResult(intent, requestCode);
	}

	private static final String KEY_QID = "key_qid";
	private EditText mEtSearch;
	private View mIvClear;
	/**
	 * Holds the last submitted search text; it stays null until the first search, which is why the
	 * first load is turned off.
	 */
	private String keyword;
	private int mQid;

	@Override
	protected void init(Bundle savedInstanceState) {
		// Read before super.init so the question id is already set when the base class's setup
		// runs; -1 when the extra is missing.
		mQid = getIntent().getIntExtra(KEY_QID,-1);

		super.init(savedInstanceState);
	}

	/**
	 * Turns off the first load, because the keyword is still null and nothing has been typed yet.
	 */
	@Override protected boolean refreshWhenInit() {
		return false;
	}

	@Override
	public Observable<GetBaseListResultClientResponse<GetBaseListDataResult<User>>> getRequestObservable(ApiService apiService, int page, int pageSize) {
		// The base class supplies page and pageSize; the keyword is the one doSearch last stored,
		// so every page of a search uses the same text.
		return apiService.searchUser(page, pageSize, keyword);
	}

	@Override protected ListBaseAdapter generateAdapter() {
		return new SearchUserAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Looks up the tapped row's user by position and opens that user's page, passing only the
		// username.
		User user = (User) getAdapter().getItem(position);
		if (user != null) {
			Intent intent = new Intent(this, UserPageActivityV2.class);
			intent.putExtra("bundle_key_username", user.getUsername());
			startActivity(intent);
		}
	}

	private Toolbar mActionView;

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.custom_actionbar_search;
	}

	@Override
	protected void initActionBar(Toolbar actionBar) {
		super.initActionBar(actionBar);
		mActionView = actionBar;
		// The toolbar uses a custom layout, so back, clear and the text field are looked up by id
		// in it rather than coming from the standard toolbar.
		mActionView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIvClear = mActionView.findViewById(R.id.iv_clear);
		mIvClear.setVisibility(View.GONE);
		mEtSearch = (EditText) mActionView.findViewById(R.id.et_content);
		mEtSearch.setHint("输入您想邀请的人");
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; the text is trimmed first, so
				// input of only spaces counts as empty.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String str = mEtSearch.getText().toString().trim();
					if (!TextUtils.isEmpty(str)) {
						doSearch(str);
						return true;
					} else {
						// On empty input a toast is shown and the field gets focus and the
						// keyboard back; false is returned so the key is not marked as handled.
						Application.showToastShort("请输入您想邀请的人~");

						mEtSearch.requestFocus();
						TDevice.showSoftKeyboard(mEtSearch);
					}
				}
				return false;
			}
		});

		mEtSearch.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear button only while the field has text, so it hides again after
				// the clear button empties the field.
				if (TextUtils.isEmpty(s)) {
					mIvClear.setVisibility(View.GONE);
				} else {
					mIvClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mIvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.getText().clear();
			}
		});
	}

	@Override public void showLoading() {
		showTopRefresh();
	}

	@Override
	public String getListEmpty() {
		return "没有找到相关用户哦~";
	}

	/**
	 * Clears focus and hides the keyboard, stores the new keyword, then refreshes; the keyword
	 * must be stored before refresh, since the request reads it.
	 */
	private void doSearch(String key) {
		mEtSearch.clearFocus();
		keyword = key;
		TDevice.hideSoftKeyboard(mEtSearch);
		refresh(true, true);
	}

	@Override
	public void onClickInvite(User user) {
		// Passes the stored question id along with the user; after goSearchUser the id is -1.
		presenter.requestInviteUser(mQid,user);
	}

	@NonNull @Override public SearchInviteUserListPresenter createPresenter() {
		return new SearchInviteUserListPresenterImpl();
	}
}
