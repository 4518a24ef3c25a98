/*
 * Runs a forum post composer in which a RecyclerView shows a title header, a list of text and
 * image entries and a footer, while the presenter owns the entry list and this activity handles
 * focus, scrolling, the soft keyboard and an emoji board. The presenter calls back through the
 * IPublishView methods to report list changes. It works in entry indexes, and each call adds
 * getHeadersCount() before touching adapter positions. EventBus events from the editors (focus,
 * merge, delete, text length) update the shared focus index, the focused EditText and the
 * input-panel flag. Registration happens in init and is undone in onDestroy, which also resets the
 * static character total.
 */
package com.ez.android.activity.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.IF.ItemTouchHelperAdapter;
import com.ez.android.activity.forum.IF.RecyclerViewItemCallback;
import com.ez.android.activity.forum.adapter.PublishTopicAdapter;
import com.ez.android.activity.forum.adapter.viewholder.BaseTopicViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.FooterViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.HeaderViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.ImageTextViewHolder;
import com.ez.android.activity.forum.bean.ClubEntity;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.bean.TopicEditFooter;
import com.ez.android.activity.forum.bean.TopicEditHeader;
import com.ez.android.activity.forum.event.ContentToLengthEvent;
import com.ez.android.activity.forum.event.DeleteTextBoxEvent;
import com.ez.android.activity.forum.event.EditTextChangedEvent;
import com.ez.android.activity.forum.event.FocusEvent;
import com.ez.android.activity.forum.event.MergeTextBoxEvent;
import com.ez.android.activity.forum.mvp.IPublishPresenter;
import com.ez.android.activity.forum.mvp.IPublishView;
import com.ez.android.activity.forum.mvp.PublishPresenterImpl;
import com.ez.android.activity.forum.observer.ItemSortObservable;
import com.ez.android.activity.forum.view.DividerItemDecoration;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.ResizeLinearLayout;
import com.ez.android.activity.widget.face.FaceBoardView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.ThreadCategory;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.joker.api.Permissions4M;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Composer screen; it also serves as the item-touch, view and item callback target for the adapter
 * and presenter.
 */
@SuppressLint("HandlerLeak")
public class PostNewThreadActivityV2 extends MBaseActivity implements View.OnClickListener, ItemTouchHelperAdapter,
		IPublishView, RecyclerViewItemCallback {

	private AHErrorLayout mErrorLayout;

	private PublishTopicAdapter mAdapter;
	private IPublishPresenter mPresenter;
	private ItemTouchHelper itemTouchHelper;
	/**
	 * EditText that last reported focus through a FocusEvent; emoji input and image insertion at
	 * the cursor use it, and it is cleared when its entry scrolls away or collapses.
	 */
	private EditText iFocusView;
	/**
	 * Focus parking view: focusing it takes focus off every list editor without hiding the input
	 * area.
	 */
	private EditText mFucosSubstitute;
	/**
	 * Focused entry index without headers, so adapter position minus getHeadersCount(); -1 means
	 * no entry is focused yet.
	 */
	private int mEditFocusPosition;
	private View mBottomBarLayout;
	private View mCollapseKeyboard;
	private FaceBoardView mFaceView;
	private ImageView mAddFaceBtn;
	/**
	 * Set when the user switches from keyboard to emoji board, so the next layout growth shows the
	 * board instead of clearing the panel state.
	 */
	private boolean setEmojiVisible;
	/**
	 * Largest keyboard height seen, in pixels; it starts at 220dp and only grows when a bigger
	 * resize is observed.
	 */
	private float mKeyboardHeight;
	/**
	 * Bottom input state: 0 nothing open, 1 soft keyboard shown, 2 emoji board shown.
	 */
	private int mEmojiFlag;
	private View mSelectImageGalleryBtn;
	private View mTakePhoto;
	private Handler mHandler = new Handler();
	private ResizeLinearLayout mRootLayout;
	/**
	 * Vertical offset used to keep the dragged image in place when sort mode starts; computed by
	 * setSortOffset and reset when the drag ends.
	 */
	private int mSortOffsetHeight;
	private int mTouchSlop;
	private float initY;
	/**
	 * Resize threshold in pixels (100dp); smaller height changes are not treated as the keyboard
	 * opening or closing.
	 */
	private static float MIN_HEIGHT;
	/**
	 * Running character total over all editors; static, so it is reset both in init and in
	 * onDestroy.
	 */
	public static int TEXTTOTALCOUNT = 0;
	public static final String INTENT_KEY_FORUM = "intent_key_forum";
	public static final String INTENT_KEY_FROMCITY = "intent_key_fromcitiy";
	public static final String INTENT_KEY_DRAFT = "intent_key_draft";
	private ClubEntity clubEntity;
	private ArrayList<ThreadCategory> tcs;
	private EZPublishEntity mDraftEntity;
	/**
	 * Screen mode: initIntentData sets 1 for a new post or 2 when a draft is passed; the other
	 * values handled below (5, 15, 16) change how drafts, results and publishing behave.
	 */
	private int type = 1;
	private int from;
	private boolean mIsLoadingCategory;
	private boolean isFirst;
	private int mEditImagePosition;
	private TextView mActionBarTitle;
	private RecyclerView mRecyclerView;
	/**
	 * Set when a scroll was started to reach the focused entry; the scroll listener opens the
	 * keyboard once the list settles.
	 */
	private boolean isShowKeyBorad;
	private int topicId;
	private boolean isNotice;
	private TextView mSaveTimeTv;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.toolbar_thread_publish;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_thread_new_v2;
	}

	@Override
	protected boolean hasBackButton() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Tear down in this order so no EventBus event or sort observer reaches the activity after
		// the presenter is gone.
		mPresenter.onDestroy();
		EventBus.getDefault().unregister(this);
		TEXTTOTALCOUNT = 0;
		ItemSortObservable.getInstance().unregisterAll();
		super.onDestroy();
	}

	@Override
	@NonNull
	public MvpPresenter createPresenter() {
		return new MvpBasePresenter<>();
	}

	@Override
	public void onBackPressed() {
		// A back press first closes whatever input panel is open; only with nothing open does it
		// leave the screen.
		mAddFaceBtn.setSelected(false);
		mCollapseKeyboard.setSelected(false);
		if (mEmojiFlag == 1) {
			hideKeyBoard();
			mEmojiFlag = 0;
		} else if (mEmojiFlag == 2) {
			mFaceView.setVisibility(View.GONE);
			mEmojiFlag = 0;
		} else {
			// Types 2 and 16 already come from a draft, so the draft is saved silently and
			// RESULT_OK returned; other types ask the user first.
			if (mPresenter.hasContent()) {
				if (type != 2 && type != 16) {
					showAlertDialog();
				} else {
					mPresenter.saveDraft(true);
					setResult(RESULT_OK);
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Asks whether to keep the draft: cancel deletes it, OK saves it, and both finish the
	 * activity.
	 */
	private void showAlertDialog() {
		PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(this);
		dialog.setMessage("是否要保存到草稿箱");
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPresenter.deleteDraft();
				dialog.dismiss();
				finish();

			}
		});
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPresenter.saveDraft(true);
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();

	}

	@Override
	protected void initActionBar(Toolbar actionBar) {
		super.initActionBar(actionBar);
		actionBar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onActionRightClick(View v) {
		super.onActionRightClick(v);
		// Publishing needs a connection; without one a toast is shown and nothing is sent.
		if (!TDevice.hasInternet()) {
			Application.showToastShort("当前网络不可用,请检查网络设置");
			return;
		}
		// The keyboard or emoji board is closed before publishing so the panel state is reset.
		hideBottomKeyBoard();
		publishTopic();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setActionBarTitle("发帖");
		setActionBarRight("发布");
		// Counter and first-run flag are reset here because the static total may hold a value from
		// an earlier instance.
		TEXTTOTALCOUNT = 0;
		isFirst = true;
		// Must run before the presenter is built, since the presenter receives mDraftEntity and
		// the forum id it sets.
		initIntentData(getIntent());
		EventBus.getDefault().register(this);
		mFucosSubstitute = (EditText) findViewById(R.id.publish_topic_focus_substitute);
		mRootLayout = (ResizeLinearLayout) findViewById(R.id.root_layout);
		mRecyclerView = (RecyclerView) findViewById(R.id.publish_topic_recyclerview);
		mRecyclerView.setItemAnimator(null);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.publish_topic_list_divider, 1));
		mErrorLayout = (AHErrorLayout) findViewById(R.id.publish_topic_errorlayout);
		mBottomBarLayout = findViewById(R.id.bottom_bar_layout);
		mAddFaceBtn = (ImageView) findViewById(R.id.btn_add_face);
		mCollapseKeyboard = findViewById(R.id.btn_collapse_keyboard);
		mFaceView = (FaceBoardView) findViewById(R.id.face_board_view);
		mSelectImageGalleryBtn = findViewById(R.id.btn_select_image);
		mTakePhoto = findViewById(R.id.btn_take_photo);
		mPresenter = new PublishPresenterImpl(this, this, mDraftEntity);
		// Applies any keyboard height stored by an earlier session so the emoji board matches the
		// keyboard.
		setFaceViewHeight();
		// The touch helper is created before the adapter because the adapter is given
		// itemTouchHelper.
		initTouchHelper();
		mAdapter = new PublishTopicAdapter(this, itemTouchHelper, mPresenter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(mAdapter);
		initData();
		initListener();
		loadCategory();
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

	}

	/**
	 * A draft in the intent wins: its forum id replaces the one from INTENT_KEY_FORUM and the mode
	 * becomes 2.
	 */
	public void initIntentData(Intent intent) {
		mDraftEntity = intent.getParcelableExtra(INTENT_KEY_DRAFT);
		clubEntity = new ClubEntity(intent.getIntExtra(INTENT_KEY_FORUM, 0));
		if (mDraftEntity != null) {
			type = 2;
			clubEntity = new ClubEntity(mDraftEntity.getForumId()); // 草稿板块id为准
		} else {
			type = 1;
		}
	}

	private void initTouchHelper() {
		ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(this);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(mRecyclerView);
	}

	/**
	 * Sets the default sizes and has the presenter build its entry list, header and footer, then
	 * fills the list according to the mode.
	 */
	private void initData() {
		mEditFocusPosition = -1;
		MIN_HEIGHT = TDevice.dpToPixel(100);
		mKeyboardHeight = TDevice.dpToPixel(220);
		mPresenter.initEditDatas(mDraftEntity, clubEntity);
		mPresenter.initHeaderAndFooterData();
		switch (type) {
		case 1:
			createPvParamsForNewTopic(0);
			// A new post starts with one empty text entry at index 0.
			addFirstEditView();
			break;
		case 2:
			createPvParamsForNewTopic(0);
			// Draft modes keep the keyboard hidden on entry while saved entries are loaded.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mPresenter.getDraftPublishDatas();
			break;

		case 15:
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
			break;

		case 16:
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mPresenter.getDraftModifyPublishDatas();
			break;

		case 5:
			createPvParamsForNewTopic(0);
			addFirstEditView();
			break;

		}
	}

	/**
	 * Shows the loading layout and requests the forum's thread categories; the result handler
	 * below hides it again.
	 */
	private void loadCategory() {
		mIsLoadingCategory = true;
		mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
		ForumApi.getThreadCategory(clubEntity.getForumId(), mCategoryHandler);
	}

	private AsyncHttpResponseHandler mCategoryHandler = new ApiResponseHandler() {
		@Override
		public void onRealSuccess(ApiResponse resp) throws Exception {
			TLog.log("resp:" + resp);
			// An empty JSON array yields an empty category list rather than going through
			// ThreadCategory.makeAll.
			if ((resp.getData() instanceof JSONArray) && (((JSONArray) resp.getData()).length() == 0)) {
				tcs = new ArrayList<ThreadCategory>();
				mIsLoadingCategory = false;
				mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
				mPresenter.setCategoryList(tcs);
				mAdapter.notifyDataSetChanged();
			} else {
				JSONArray json = (JSONArray) resp.getData();
				tcs = ThreadCategory.makeAll(json);
				mIsLoadingCategory = false;
				mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
				mPresenter.setCategoryList(tcs);
				mAdapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onFailure(Throwable error, ApiResponse resp) {
			TLog.log("resp onFailure:" + resp);
			mIsLoadingCategory = false;
			mErrorLayout.setErrorMessage(resp.getMessage(), -1);
			mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
		}

	};

	/**
	 * Modes 1, 2 and 5 publish a new topic; modes 15 and 16 set RESULT_OK with the topic id before
	 * sending the modification.
	 */
	private void publishTopic() {
		switch (type) {
		case 1:
		case 2:
		case 5:
			mPresenter.publish(type, from);
			break;
		case 15:
		case 16:
			Intent mIntent = new Intent();
			mIntent.putExtra("topicid", topicId);
			setResult(Activity.RESULT_OK, mIntent);
			mPresenter.publishModifyTopic(type);
			break;

		}

	}

	private void addFirstEditView() {
		mPresenter.addTextItem(0);
	}

	/**
	 * Wires the bottom buttons to onClick, the error layout to retry, and the resize, scroll and
	 * touch listeners that drive keyboard and emoji state.
	 */
	private void initListener() {
		mAdapter.setOnEditorTouchListener(mEditorTouchListener);
		mAdapter.setRecyclerViewItemCallback(this);
		mAddFaceBtn.setOnClickListener(PostNewThreadActivityV2.this);
		mSelectImageGalleryBtn.setOnClickListener(PostNewThreadActivityV2.this);
		mTakePhoto.setOnClickListener(PostNewThreadActivityV2.this);
		mCollapseKeyboard.setOnClickListener(PostNewThreadActivityV2.this);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCategory();
			}
		});
		mRootLayout.setOnResizeListener(new ResizeLinearLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Negative change means the layout shrank. Example: height 1800 to 1100 gives
				// -700; with MIN_HEIGHT at 300px, -700 < -300, so the keyboard counts as open and
				// 700 replaces a stored height of 660.
				int change = h - oldh;
				// 软键盘首次被拉起或屏幕旋转时,由于布局变化会执行到此步骤.此时change>mKeyboardHeight.
				if (change < -MIN_HEIGHT) {
					mEmojiFlag = 1;
					change = Math.abs(change);
					if (change > mKeyboardHeight) {
						mKeyboardHeight = change;
						// The larger height is kept globally and applied to the emoji board so
						// both panels have the same size.
						Application.setKeyboardHeight(change);
						setFaceViewHeight();
					}
					mCollapseKeyboard.setSelected(true);
					adjustFoucsEditTextOffsetPositionForTop();
				} else if (change > MIN_HEIGHT) {
					// Layout grew because the keyboard closed: either the emoji board was
					// requested (show it now) or the panel is simply closed.
					if (setEmojiVisible) {
						setEmojiVisible = false;
						if (mFaceView.getVisibility() == View.GONE) {
							mFaceView.setVisibility(View.VISIBLE);
							mCollapseKeyboard.setSelected(true);
							adjustFoucsEditTextOffsetPosition();
						}
					} else {
						mEmojiFlag = 0;
						mCollapseKeyboard.setSelected(false);
					}
				}
				// Face button highlight follows the flag, so it is lit only while the emoji board
				// is open.
				mAddFaceBtn.setSelected(mEmojiFlag == 2);
			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Completes a deferred scrollToFocusPosition: once scrolling stops, the keyboard
				// opens for the focused view.
				if (isShowKeyBorad) {
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						PostNewThreadActivityV2.this.showKeyBoard(PostNewThreadActivityV2.this.getCurrentFocus());
						isShowKeyBorad = false;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// list略空时点击recycleView区域时设置焦点
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs only while there is at most one entry: the first touch focuses the first
				// entry after the headers, opens the keyboard and removes this listener.
				if (mPresenter.getPublishEntities().size() <= 1) {
					requestFocus(mAdapter.getHeadersCount() + 0, null);
					showKeyBoard();
					mRecyclerView.setOnTouchListener(null);
				}
				// Returning false lets the RecyclerView still handle the touch.
				return false;
			}
		});
	}

	/**
	 * A stored height of 0 or less leaves the board at its layout size.
	 */
	private void setFaceViewHeight() {
		final int faceViewHeight = Application.getKeyboardHeight();
		if (faceViewHeight > 0) {
			ViewGroup.LayoutParams layoutParams = mFaceView.getLayoutParams();
			layoutParams.height = faceViewHeight;
			mFaceView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Source code 2 (camera) is passed to the presenter. Focus on entry 0 or a middle entry
	 * inserts at the cursor, splitting the text; otherwise (no focus, no focus view, or the last
	 * entry) the image is appended.
	 */
	private void addImageItemForCamera() {
		if (mEditFocusPosition == 0 && iFocusView != null) {
			int pos = iFocusView.getSelectionStart();
			mPresenter.insertImageEditTextWithPosition(2, mEditFocusPosition, pos);
		} else if (mEditFocusPosition == -1 && iFocusView != null) {
			mPresenter.addImageItem(-1, 2, false);
		} else if (mEditFocusPosition != mAdapter.getItemEntityCount() - 1 && iFocusView != null) {
			int pos = iFocusView.getSelectionStart();
			mPresenter.insertImageEditTextWithPosition(2, mEditFocusPosition, pos);
		} else {
			mPresenter.addImageItem(-1, 2, false);
		}

		hideBottomKeyBoard();
	}

	/**
	 * Same rules as the camera path, with source code 1 for the gallery.
	 */
	private void addImageItemForGallery() {
		if (mEditFocusPosition == 0 && iFocusView != null) {
			int pos = iFocusView.getSelectionStart();
			mPresenter.insertImageEditTextWithPosition(1, mEditFocusPosition, pos);
		} else if (mEditFocusPosition == -1 && iFocusView != null) {
			mPresenter.addImageItem(-1, 1, false);
		} else if (mEditFocusPosition != mAdapter.getItemEntityCount() - 1 && iFocusView != null) {
			int pos = iFocusView.getSelectionStart();
			mPresenter.insertImageEditTextWithPosition(1, mEditFocusPosition, pos);
		} else {
			mPresenter.addImageItem(-1, 1, false);
		}
		hideBottomKeyBoard();
	}

	/*
	 * 
	 * 焦点输入框的光标位于标题栏之上时滚动列表使其可见
	 */
	private void adjustFoucsEditTextOffsetPositionForTop() {
		if (iFocusView != null) {
			// Delayed 100ms so the layout has settled after the keyboard resize before positions
			// are read.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int offsetH = 0;
					int actionBarHeight = mActionBar.getHeight();
					int[] floatingOptionBarLocation = new int[2];
					iFocusView.getLocationOnScreen(floatingOptionBarLocation);
					int[] actionBarLocation = new int[2];
					mActionBar.getLocationOnScreen(actionBarLocation);
					int actionBarBottom = actionBarHeight + actionBarLocation[1];
					int selectIndex = iFocusView.getSelectionStart();
					Layout layout = iFocusView.getLayout();
					int line = layout.getLineForOffset(selectIndex);
					// Ascent is negative, so ascent plus baseline gives the top of the cursor line
					// relative to the EditText.
					float textCursorBottom = layout.getLineAscent(line) + layout.getLineBaseline(line);
					if (floatingOptionBarLocation[1] + textCursorBottom < actionBarBottom) {
						// Example: EditText at y=100, line top 40, action bar bottom 250 gives
						// -110, so the list scrolls back 110px and the line shows below the bar.
						offsetH = (int) textCursorBottom + floatingOptionBarLocation[1] - actionBarBottom;
						mRecyclerView.smoothScrollBy(0, offsetH);
					}

				}
			}, 100);
		}
	}

	private void adjustFoucsEditTextOffsetPosition() {
		if (iFocusView != null) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// While items are being dragged, no scrolling to the cursor is done.
					if (mAdapter.isSortMode()) {
						return;
					}
					int selectLineTop = 0;
					int offsetH = 0;
					int focusViewH = iFocusView.getMeasuredHeight();
					int[] floatingOptionBarLocation = new int[2];
					iFocusView.getLocationOnScreen(floatingOptionBarLocation);
					int[] bottomBarLocation = new int[2];
					mBottomBarLayout.getLocationOnScreen(bottomBarLocation);
					int selectIndex = iFocusView.getSelectionStart();
					Layout layout = iFocusView.getLayout();
					int line = layout.getLineForOffset(selectIndex);
					if (line != 0) {
						int height = layout.getLineBaseline(line);
						height = height + height / line;
						selectLineTop = (int) Math.ceil(height);
						offsetH = floatingOptionBarLocation[1] + selectLineTop - bottomBarLocation[1];
					} else {
						// On the first line, scroll only if that line crosses the bottom bar, and
						// then by enough to show the whole EditText above it.
						if (floatingOptionBarLocation[1] + iFocusView.getLineHeight() - bottomBarLocation[1] > 0)
							offsetH = focusViewH + floatingOptionBarLocation[1] - bottomBarLocation[1];
					}

					if (offsetH > 0) {
						mRecyclerView.smoothScrollBy(0, offsetH);
					}
					// Focus and selection are set again after the scroll so the cursor stays where
					// it was.
					iFocusView.requestFocus();
					int index = iFocusView.getSelectionStart();
					iFocusView.setSelection(index);
				}
			}, 100);
		}
	}

	/**
	 * Dragging inside an editor while the emoji board is open closes the board.
	 */
	private View.OnTouchListener mEditorTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mFaceView.getVisibility() == View.VISIBLE) {
					// Pan mode for 200ms keeps the window from resizing while the board
					// disappears; resize mode is restored afterwards.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
							mFaceView.setVisibility(View.GONE);
						}
					}, 200);
				}

				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collapse_keyboard:
			handleBottomKeyBoard(v);
			break;
		case R.id.btn_select_image:
			addImageItemForGallery();
			break;
		case R.id.btn_take_photo:
			addImageItemForCamera();
			break;
		case R.id.btn_add_face:
			handleFaceKeyboardView();
			break;
		}

	}

	/**
	 * Closes the emoji board or keyboard if one is open; otherwise opens the keyboard for the
	 * focused entry, and when the flag was 2 without a visible board, first moves focus to the
	 * last entry.
	 */
	private void handleBottomKeyBoard(View v) {
		int lastKeybordFlag = mEmojiFlag;
		mEmojiFlag = 0;
		if (mFaceView.getVisibility() == View.VISIBLE) {
			mFaceView.setVisibility(View.GONE);
			mAddFaceBtn.setSelected(false);
			mCollapseKeyboard.setSelected(false);
		} else if (lastKeybordFlag == 1) {
			hideKeyBoard();
			mCollapseKeyboard.setSelected(false);
		} else {
			if (lastKeybordFlag == 0) {
				scrollToFocusPosition(true, false);
			} else {
				lastPositionRequestFocus(false);
				scrollToFocusPosition(true, false);
			}
		}
	}

	/**
	 * From nothing, open the emoji board directly. From the keyboard, hide it and let the resize
	 * listener show the board. From the board, switch back to the keyboard.
	 */
	private void handleFaceKeyboardView() {
		if (mEmojiFlag == 0) {
			mFaceView.setVisibility(View.VISIBLE);
			mEmojiFlag = 2;
			mAddFaceBtn.setSelected(true);
			mCollapseKeyboard.setSelected(true);
			scrollToFocusPosition(false, false);
		} else if (mEmojiFlag == 1) {
			// The board is not shown here; the resize listener shows it once the keyboard has
			// actually closed.
			setEmojiVisible = true;
			mEmojiFlag = 2;
			hideKeyBoard();
			mAddFaceBtn.setSelected(true);
		} else {
			if (mEmojiFlag == 2 || mFaceView.getVisibility() == View.VISIBLE) {
				mAddFaceBtn.setSelected(false);
				mEmojiFlag = 1;
				// Pan mode while the keyboard rises over the still-visible board avoids a resize;
				// after 200ms resize mode returns and the board is hidden.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				showKeyBoard(iFocusView);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						mFaceView.setVisibility(View.GONE);
					}
				}, 200);
			}
		}
	}

	/**
	 * If the focused entry is on screen it is focused, scrolled into view and the cursor moved to
	 * its end; otherwise the list scrolls toward it and the keyboard waits for the scroll to stop.
	 */
	private void scrollToFocusPosition(boolean showKeybord, boolean animation) {
		if (mAdapter.isSortMode()) {
			return;
		}

		LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		int firstPos = lm.findFirstVisibleItemPosition();
		int lastPos = lm.findLastVisibleItemPosition();
		// Adapter position of the focused entry, since the visible range is in adapter positions.
		int position = mEditFocusPosition + mAdapter.getHeadersCount();

		if (position >= firstPos && position <= lastPos) {
			if (!animation) {
				obtainFocus(findEditTextForPosition(mEditFocusPosition + mAdapter.getHeadersCount()));
				adjustFoucsEditTextOffsetPosition();
				if (showKeybord) {
					showKeyBoard(getCurrentFocus());
				}
				if (iFocusView != null) {
					iFocusView.setSelection(iFocusView.length());
				}
			}
		} else {
			// When the target is above the screen, one position earlier is used.
			if (position < firstPos) {
				--position;
			}
			smoothScrollToPosition(position, 0, false);
			isShowKeyBorad = showKeybord;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 2002 results get the index of the image being edited added under "position"
			// before the presenter handles them.
			if (requestCode == 2002) {
				if (data != null) {
					data.putExtra("position", mEditImagePosition);
				}
			}
		}

		mPresenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public void onItemDroped(int position) {
		// Posted so the scroll runs after the RecyclerView has laid out the drop.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.scrollToPosition(position);
			}
		});
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Adapter move with the header count, so the headers themselves are not moved.
		mAdapter.onItemMove(fromPosition, toPosition, mAdapter.getHeadersCount());
	}

	@Override
	public void onItemSelected(int position) {
		LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		// Keeps the item above the selected one at the recorded offset, so the dragged image stays
		// under the finger as sort mode starts.
		lm.scrollToPositionWithOffset(position - 1, mSortOffsetHeight);
	}

	@Override
	public void cancleFocus() {
		// Focus moves to the parking view, so no entry editor holds it.
		obtainFocus(mFucosSubstitute);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start Y of the gesture; the move case compares against it.
			initY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger ends a sort drag: the presenter checks the reordered entries and
			// focus moves to the last entry.
			if (mAdapter.isSortMode()) {
				mAdapter.setSortMode(false);
				mSortOffsetHeight = 0;
				mPresenter.validatePublishEntities();
				mEditFocusPosition = mPresenter.getPublishEntities().size() - 1;
				mAdapter.notifyDataSetChanged();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEmojiFlag != 0) {
				int[] locationSuccess = new int[2];
				mBottomBarLayout.getLocationOnScreen(locationSuccess);
				// A drag longer than the touch slop that began above the bottom bar closes the
				// open input panel.
				if (Math.abs(initY - ev.getY()) > mTouchSlop && initY < locationSuccess[1]) {
					hideBottomKeyBoard();
				}
			}
			break;
		}
		// The event is always passed on, so these checks never consume touches.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void dofinish() {
		// Only a new post (mode 1) returns RESULT_OK before closing.
		if (type == 1) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void hideImageEditText(int position) {
		RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position
				+ mAdapter.getHeadersCount());
		if (holder instanceof ImageTextViewHolder) {
			((ImageTextViewHolder) holder).expandableLayout.hide();
			// After collapsing the image caption editor, focus falls back to the last entry.
			mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
			iFocusView = null;
		}
	}

	@Override
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean isSortModel() {
		return mAdapter.isSortMode();
	}

	@Override
	public void lastPositionRequestFocus(boolean hideKeyBord) {
		// Parks focus, then points the focus index at the last entry; the optional panel hide
		// waits 100ms for focus to move.
		cancleFocus();
		mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
		if (hideKeyBord) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideBottomKeyBoard();
				}
			}, 100);
		}
	}

	/**
	 * Resets the flag to 0 and closes the keyboard or emoji board depending on what was open.
	 */
	private void hideBottomKeyBoard() {
		if (mEmojiFlag != 0) {
			int lastKeybordFlag = mEmojiFlag;
			mEmojiFlag = 0;
			switch (lastKeybordFlag) {
			case 1:
				hideKeyBoard();
				mCollapseKeyboard.setSelected(false);
				break;
			case 2:
				mFaceView.setVisibility(View.GONE);
				mAddFaceBtn.setSelected(false);
				mCollapseKeyboard.setSelected(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void navigationActivity(Intent intent) {
		IntentUtils.startPreviewActivity(this, intent);
	}

	@Override
	public void navigationActivityForResult(Intent intent, int requestCode) {
		IntentUtils.startPreviewActivityForResult(this, intent, requestCode);
	}

	@Override
	public void navigationEditPicActivity(final PublishEntity entity, final int position) {
		// The edited image index is recorded 300ms later, in entry terms, for use by
		// onActivityResult.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mEditImagePosition = position - mAdapter.getHeadersCount();
			}
		}, 300);

	}

	@Override
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The presenter reports entry indexes; the adapter overloads receive the header count to shift
	 * them.
	 */
	@Override
	public void notifyItemDataChanged(int position) {
		mAdapter.notifyItemChanged(position, mAdapter.getHeadersCount());
	}

	@Override
	public void notifyItemInserted(int position) {
		mAdapter.notifyItemInserted(position, mAdapter.getHeadersCount());
	}

	@Override
	public void notifyItemRangeChanged(int positionStart, int itemCount) {
	}

	@Override
	public void notifyItemRangeInserted(int positionStart, int itemCount) {
		mAdapter.notifyItemRangeInserted(positionStart, itemCount, mAdapter.getHeadersCount());
	}

	@Override
	public void notifyItemRemove(int position) {
		mAdapter.notifyItemRemoved(position, mAdapter.getHeadersCount());
	}

	@Override
	public void onHeaderViewAttachedToWindow(final HeaderViewHolder holder) {
		final EditText editText = holder.mTitleEdit;
		// When the title header scrolls back in while it is the focused item, focus is restored
		// after 50ms so the view is attached first.
		if (holder.getAdapterPosition() - mAdapter.getHeadersCount() == mEditFocusPosition) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					obtainFocus(editText);
				}
			}, 50);
		}

	}

	@Override
	public void onHeaderViewDetachedFromWindow(HeaderViewHolder holder) {

	}

	@Override
	public void onItemViewAttachedToWindow(BaseTopicViewHolder holder) {
		final EditText editText = holder.editText;
		// The focused entry gets focus back when it reattaches; the cursor goes to the end only
		// outside sort mode.
		if (holder.getAdapterPosition() - mAdapter.getHeadersCount() == mEditFocusPosition) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					obtainFocus(editText);
					if (!mAdapter.isSortMode()) {
						int length = editText.getText().length();
						editText.setSelection(length);
					}

				}
			}, 50);
		}
		// An expanded image menu is collapsed when its view is reused or reattached.
		if (holder instanceof ImageTextViewHolder) {
			ImageTextViewHolder tempHolde = (ImageTextViewHolder) holder;
			if (tempHolde.rayMenu.isExpanded())
				tempHolde.rayMenu.hide();
		}
	}

	@Override
	public void onItemViewDetachedFromWindow(BaseTopicViewHolder holder) {
		if (holder instanceof ImageTextViewHolder) {
			ImageTextViewHolder tempHolde = (ImageTextViewHolder) holder;
			// If the focused image entry leaves the screen with an empty caption, focus falls back
			// to the last entry and its menu closes.
			if (mEditFocusPosition == holder.getAdapterPosition() - mAdapter.getHeadersCount()) {
				if (TextUtils.isEmpty(tempHolde.publishEntity.getContent())) {
					mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
					iFocusView = null;
					tempHolde.rayMenu.hide();
				}
			}
		}
	}

	@Override
	public void requestFocus(final int editPosition, final View view) {
		// Delayed 100ms so a freshly inserted or merged view exists; an explicit view wins over
		// the position lookup.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (view != null) {
					obtainFocus(view);
				} else {
					obtainFocus(findEditTextForPosition(editPosition));
				}
			}
		}, 100);
	}

	/**
	 * Looks up the editor with id text inside the view holder at an adapter position.
	 */
	private View findEditTextForPosition(int position) {
		return mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text);
	}

	@Override
	public void setPublishDatas(List<PublishEntity> datas) {
		mAdapter.notifyDataSetChanged();
		// For drafts (modes 2 and 16) with entries, focus goes to the last entry and the list
		// scrolls to the end after 800ms.
		if (!datas.isEmpty() && (type == 2 || type == 16)) {
			mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
			smoothScrollToPosition(mAdapter.getItemCount(), 800, false);
		}
	}

	@Override
	public void setSavaDraftTime(final String text) {
		// Posted to the UI thread so the presenter may call it from any thread; skipped while the
		// footer is off screen.
		PostNewThreadActivityV2.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mSaveTimeTv != null) {
					mSaveTimeTv.setText(text);
				}

			}
		});

	}

	@Override
	public void setSortOffset(int position, int offsetY) {
		int actionBarHeight = TDevice.getActionBarHeight(this);
		int[] imageLocation = new int[2];
		mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).getLocationOnScreen(
				imageLocation);
		int[] actionBarLocation = new int[2];
		mActionBar.getLocationOnScreen(actionBarLocation);
		// Distance between the image top and the action bar bottom plus the finger offset within
		// the item; onItemSelected uses it.
		mSortOffsetHeight = imageLocation[1]
				- (offsetY + (actionBarHeight + actionBarLocation[1]));
	}

	@Override
	public void showKeyBoard() {
		// 150ms delay lets focus settle; an open emoji board is hidden with the same
		// pan-then-resize swap before the keyboard shows.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mFaceView.getVisibility() == View.VISIBLE) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
							mFaceView.setVisibility(View.GONE);
						}
					}, 200);
				}
				showKeyBoard(getCurrentFocus());
			}
		}, 150);

	}

	public void showKeyBoard(View view) {
		// With no view, the focused entry's editor is given focus first.
		if (view == null) {
			obtainFocus(findEditTextForPosition(mEditFocusPosition + mAdapter.getHeadersCount()));
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 1);
	}

	@Override
	public void showMsg(String msg, int flag) {
		// A given message is shown as is; an empty one is replaced by the text for the flag bit
		// (1, 2, 4 title; 8, 16, 32 content), and other flags leave it empty.
		if (TextUtils.isEmpty(msg)) {
			switch (flag) {
			case 1:
				msg = getString(R.string.error_title_is_empty);
				break;
			case 2:
				msg = getString(R.string.error_title_is_short);
				break;
			case 4:
				msg = getString(R.string.error_title_is_long);
				break;
			case 8:
				msg = getString(R.string.error_content_is_empty);
				break;
			case 16:
				msg = getString(R.string.error_content_is_short);
				break;
			case 32:
				msg = getString(R.string.error_content_is_long);
				break;
			}
		}
		Application.showToastShort(msg);
	}

	@Override
	public void smoothScrollToPosition(final int position, int delayMillis, boolean navigationToLastFocusPosition) {
		// Optionally moves the focus index first; the scroll itself runs after the delay and adds
		// the header count.
		if (navigationToLastFocusPosition) {
			setEditFocusPosition(position);
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.smoothScrollToPosition(position + mAdapter.getHeadersCount());
			}
		}, delayMillis);
	}

	private void setEditFocusPosition(int position) {
		try {
			// An entry of type 1 sends focus to the last entry instead; an index outside the list
			// throws and ends up there too.
			if (mPresenter.getPublishEntities().get(position).getType() == 1) {
				mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
			} else {
				mEditFocusPosition = position;
			}
		} catch (Exception e) {
			mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
		}
	}

	@Override
	public void statisticsEditTextCountChanged(int count) {
		// Adds a signed change to the running total.
		TEXTTOTALCOUNT = count + TEXTTOTALCOUNT;
	}

	@Override
	public void setHeaderAndFooter(TopicEditHeader header, TopicEditFooter footer) {
		mAdapter.setHeader(header);
		mAdapter.setFooter(footer);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Null is ignored; requestFocusFromTouch also works while the device is in touch mode.
	 */
	private void obtainFocus(View view) {
		if (view != null) {
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}

	@Override
	public void onFooterViewAttachedToWindow(FooterViewHolder holder) {
		// The save-time label is only held while the footer is attached, so setSavaDraftTime never
		// writes to a recycled view.
		mSaveTimeTv = holder.mSaveTime;
	}

	@Override
	public void onFooterViewDetachedFromWindow(FooterViewHolder holder) {
		mSaveTimeTv = null;
	}

	@Override
	public void showNoticeAlertDialog(String message) {

	}

	@Subscribe
	public void onEvent(ContentToLengthEvent event) {
		// The over-length toast shows once; the flag is cleared again when the total drops below
		// 20000.
		if (!isNotice) {
			Application.showToastShort("字数超限");
			isNotice = true;
		}

	}

	@Subscribe
	public void onEvent(DeleteTextBoxEvent event) {
		// Converts the adapter position to an entry index; after deletion focus goes to the last
		// entry and the keyboard closes.
		int editFocusPosition = event.getPosition() - mAdapter.getHeadersCount();
		mPresenter.deleteTextBox(editFocusPosition);
		mEditFocusPosition = mAdapter.getItemEntityCount() - 1;
		hideKeyBoard();
	}

	@Subscribe
	public void onEvent(EditTextChangedEvent event) {
		if (!mAdapter.isSortMode()) {
			// Recounts from the presenter rather than trusting the running sum, clamped at 0;
			// skipped during sort drags.
			TEXTTOTALCOUNT = mPresenter.statisticsEditTextCount();
			if (TEXTTOTALCOUNT < 0) {
				TEXTTOTALCOUNT = 0;
			}
			if (TEXTTOTALCOUNT < 20000) {
				isNotice = false;
			}
		}
	}

	@Subscribe
	public void onEvent(FocusEvent event) {
		// The title header cannot take emojis, so the face button is hidden and disabled while it
		// has focus.
		if (event.isHeader()) {
			mAddFaceBtn.setEnabled(false);
			mAddFaceBtn.setVisibility(View.GONE);
			iFocusView = event.getFocusEditView();
		} else {
			iFocusView = event.getFocusEditView();
			mAddFaceBtn.setEnabled(true);
			mAddFaceBtn.setVisibility(View.VISIBLE);
		}
		// Positions above 0 are adapter positions and lose the header count. Example: one header,
		// position 3 becomes entry 2; 0 or below is kept unchanged.
		if (event.getEditPosition() > 0) {
			mEditFocusPosition = event.getEditPosition() - mAdapter.getHeadersCount();
		} else {
			mEditFocusPosition = event.getEditPosition();
		}

		setFaceViewCallBackListener(iFocusView);

	}

	private void setFaceViewCallBackListener(EditText focusView) {
		if (iFocusView != null) {
			// The listener reads iFocusView when clicked, so emojis go to whichever editor has
			// focus at that moment.
			mFaceView.setOnFaceClickedListener(new FaceBoardView.OnFaceClickedListener() {

				@Override
				public void onFaceClicked(View v, String faceCode) {
					FaceBoardView.insertFaceCodeInEditText(iFocusView, faceCode);
				}

				@Override
				public void onBackspaceClicked(View v) {
					FaceBoardView.deletePreFaceCodeInEditText(iFocusView);
				}
			});
		}

	}

	@Subscribe
	public void onEvent(MergeTextBoxEvent event) {
		int position = event.getPosition() - mAdapter.getHeadersCount();
		// Only on a successful merge: focus moves to the merged entry after 100ms, and the cursor
		// goes to its end after 150ms, once that focus has run.
		if (mPresenter.mergeTextBox(position)) {
			mEditFocusPosition = position;
			requestFocus(mEditFocusPosition, null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					iFocusView.setSelection(iFocusView.length());
				}
			}, 150);
			hideBottomKeyBoard();

		}

	}

	private void createPvParamsForNewTopic(int categoryId) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards the result to Permissions4M before the default handling.
		Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
