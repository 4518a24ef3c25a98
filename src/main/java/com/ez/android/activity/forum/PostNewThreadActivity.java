/*
 * Composes a forum post as a vertical list of text boxes and image items, either to start a thread
 * or to reply to one, and can reopen a saved draft. Startup reads the mode and ids from the
 * launching intent, lets a draft override them, rebuilds the draft's paragraphs and requests the
 * forum's categories. Images come from an album picker or the camera; each gets a thumbnail copy
 * in a shared external folder and is inserted into the list on the main thread. Submitting checks
 * the title, category and content, turns the list into ordered paragraphs and hands them to a
 * background publish task, while backing out with content offers to save the same paragraphs as a
 * draft. An emoji panel, sized to the last measured keyboard height, swaps places with the soft
 * keyboard.
 */
package com.ez.android.activity.forum;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.forum.view.PublicImageItem;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.ez.android.model.ThreadCategory;
import com.ez.android.service.ServerTaskUtils;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.FileUtils;
import com.ez.android.util.ImageUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * 发表帖子界面
 */
@Deprecated
@SuppressLint("HandlerLeak")
public class PostNewThreadActivity extends BaseSlidingBackActivity implements
		SoftKeyboardStateHelper.SoftKeyboardStateListener {
	/**
	 * Mode values read from INTENT_KEY_OPT. A reply hides the title field and the category row and
	 * changes the bar title. A missing extra means a new thread.
	 */
	public static final int OPT_POST_NEW_THREAD = 10;
	public static final int OPT_REPLAY = 11;

	/**
	 * Extra keys read once in init. A draft passed under INTENT_KEY_DRAFT overrides the forum,
	 * thread, ptid and mode taken from the other keys.
	 */
	public static final String INTENT_KEY_OPT = "intent_key_opt";
	public static final String INTENT_KEY_FORUM = "intent_key_forum";
	public static final String INTENT_KEY_THREAD = "intent_key_thread";
	public static final String INTENT_KEY_DRAFT = "intent_key_draft";
	public static final String INTENT_KEY_PTID = "intent_key_ptid";
	public static final String INTENT_KEY_FROMCITY = "intent_key_fromcitiy";
	public static final String INTENT_KEY_THREAD_TITLE = "intent_key_title";

	private ImageView mIvOptEmoji;
	private ImageView mIvOptPic;
	private ImageView mIvOptCamera;
	private ImageView mIvOptKeyboard;
	private EditText mEtTitle;
	private View mRoot;
	private View line;
	private View mLyCtg;
	private View mLyBottom;
	private View mLyCategory;
	private TextView mTvCategory;
	private LinearLayout mLyEmojiContainer;
	private LinearLayout mContentContainer;

	/**
	 * Current mode, OPT_POST_NEW_THREAD or OPT_REPLAY. It decides title validation, the back-key
	 * draft check and which ids go into saved and submitted entities.
	 */
	private int mOption;
	/**
	 * Draft being reopened, or null. Its id is copied to mDraftId and written into both saved
	 * drafts and submitted posts; it stays 0 when no draft was passed.
	 */
	private EZPublishEntity mDraftEntity;
	private long mDraftId;
	private int mThreadId;
	private int mForumId;
	private int mPTid;
	/**
	 * Kept in step by the keyboard helper callbacks; toggleKeyboardState reads it to choose
	 * between hiding and showing the keyboard.
	 */
	private boolean mIsKeyboardShowing;
	private SoftKeyboardStateHelper mKeyboardHelper;
	/**
	 * Set when the emoji button hides the keyboard and consumed by onSoftKeyboardClosed, so the
	 * panel only appears once the keyboard has gone.
	 */
	private boolean mNeedShowEmoji;

	// 标题栏标题
	private TextView mActionBarTitle;

	@Override
	protected void onResume() { 
		// Paired with the call in onPause so the analytics agent records how long this screen is
		// in the foreground.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initActionBar(ActionBar actionBar) {
		super.initActionBar(actionBar);
		// Showing only the custom view replaces the default home icon and title with the inflated
		// bar below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customNav = getLayoutInflater().inflate(
				R.layout.custom_actionbar_thread_new, null);
		// 返回键
		customNav.findViewById(R.id.tv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Routing through onBackPressed gives the bar's back key the same
						// save-draft prompt as the hardware key.
						onBackPressed();
					}
				});

		// 发表键
		customNav.findViewById(R.id.tv_send).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Runs the full validation in handleSubmit, which may stop early with a
						// toast and leave the editor open.
						handleSubmit();
					}
				});
		mActionBarTitle = (TextView) customNav.findViewById(R.id.tv_title);
		mActionBarTitle.setText(R.string.post_new_thread);
		actionBar.setCustomView(customNav, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		fixedActionBarLeftPadding();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_thread_new;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void init() {
		super.init();

		// The helper watches the root layout and reports keyboard open and close to this activity;
		// the listener is removed again in onDestroy.
		mKeyboardHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.activity_root));
		mKeyboardHelper.addSoftKeyboardStateListener(this);

		mRoot = (View) findViewById(R.id.activity_root);
		line = (View) findViewById(R.id.line);
		mLyCtg = findViewById(R.id.ly_category);
		mLyBottom = findViewById(R.id.ly_bottom);
		mEtTitle = (EditText) findViewById(R.id.et_title);

		mLyCategory = findViewById(R.id.ly_category);
		mTvCategory = (TextView) findViewById(R.id.tv_category);
		// The activity is the click listener for these views; onClick dispatches on the view id.
		mTvCategory.setOnClickListener(this);

		mLyEmojiContainer = (LinearLayout) findViewById(R.id.ly_emoji_container);

		mContentContainer = (LinearLayout) findViewById(R.id.content_container);

		mIvOptEmoji = (ImageView) findViewById(R.id.iv_emoji);
		mIvOptEmoji.setOnClickListener(this);
		mIvOptPic = (ImageView) findViewById(R.id.iv_pic);
		mIvOptPic.setOnClickListener(this);
		mIvOptCamera = (ImageView) findViewById(R.id.iv_camera);
		mIvOptCamera.setOnClickListener(this);
		mIvOptKeyboard = (ImageView) findViewById(R.id.iv_keyboard);
		mIvOptKeyboard.setOnClickListener(this);

		Intent intent = getIntent();
		if (null != intent) {
			// Absent extras fall back to a new thread and ids of 0; the replied thread's title is
			// kept in mTitle for reply drafts.
			mOption = intent.getIntExtra(INTENT_KEY_OPT, OPT_POST_NEW_THREAD);
			if (mOption == OPT_REPLAY) {
				mEtTitle.setVisibility(View.GONE);
				mLyCategory.setVisibility(View.GONE);
				mActionBarTitle.setText(R.string.reply_thread);
			}
			mThreadId = intent.getIntExtra(INTENT_KEY_THREAD, 0);
			mForumId = intent.getIntExtra(INTENT_KEY_FORUM, 0);
			mPTid = intent.getIntExtra(INTENT_KEY_PTID, 0);
			mTitle = intent.getStringExtra(INTENT_KEY_THREAD_TITLE);
			mFromCity = intent.getBooleanExtra(INTENT_KEY_FROMCITY, false);
			boolean fromCity = mFromCity;
			mDraftEntity = intent.getParcelableExtra(INTENT_KEY_DRAFT);
		}
		// Sizes the emoji panel before it is first shown, using the keyboard height stored by an
		// earlier onSoftKeyboardOpened.
		updateEmojiContainerHeight();
		if (null != mDraftEntity) {
			String title = mDraftEntity.getTitle();

			mEtTitle.setText(title);
			// Draft type 0 reopens as a new thread and any other value as a reply, matching
			// SaveDraftTask, which writes type 1 for replies.
			mOption = mDraftEntity.getType() == 0 ? OPT_POST_NEW_THREAD
					: OPT_REPLAY;
			if (mOption == OPT_REPLAY) {
				mTitle = mDraftEntity.getTitle();
				mEtTitle.setVisibility(View.GONE);
				mLyCategory.setVisibility(View.GONE);
				mActionBarTitle.setText(R.string.reply_thread);
			}
			mForumId = mDraftEntity.getForumId();
			mThreadId = mDraftEntity.getThreadId();
			mPTid = mDraftEntity.getPtid();
			mDraftId = mDraftEntity.getId();

			// Paragraph type 0 becomes an editable text box; any other type is an image restored
			// through addImagesToLayout(Paragraph), which appends it and records it in
			// mSelectedImages.
			ArrayList<Paragraph> paragraphs = mDraftEntity.getParagraphs();

			// Tracks whether the most recently restored paragraph was an image, so after the loop
			// it tells whether the list currently ends with an image item.
			boolean processedImageContent = false;
			if (null != paragraphs && paragraphs.size() > 0) {
				for (Paragraph p : paragraphs) {
					if (p.getType() == 0) {
						View vContent = getLayoutInflater().inflate(
								R.layout.public_thread_content, null);
						EditText etContent = (EditText) vContent
								.findViewById(R.id.et_content);
						etContent
								.setBackgroundColor(SkinsUtil.getColor(this,
										"new_thread_edittext_bg"));
						etContent
								.setTextColor(SkinsUtil.getColor(this,
										"new_thread_edittext_color"));
						etContent
								.setHintTextColor(SkinsUtil.getColor(this,
										"new_thread_edittext_hint_color"));

						etContent.setText(p.getContent());
						mContentContainer.addView(vContent);
						processedImageContent = false;
					} else {
						addImagesToLayout(p);
						processedImageContent = true;
					}
				}
			}

			// 默认显示内容输入框
			// 没有内容或者上面一条内容是图片时的解决方案
			if (null == paragraphs || paragraphs.size() == 0
					|| processedImageContent) {
				// Example: paragraphs [text, image] end on an image, so a blank text box is
				// appended for further writing; [image, text] already end in a text box and
				// nothing is added.
				View vContent = getLayoutInflater().inflate(
						R.layout.public_thread_content, null);
				EditText etContent = (EditText) vContent
						.findViewById(R.id.et_content);
				etContent
						.setBackgroundColor(SkinsUtil.getColor(this,
								"new_thread_edittext_bg"));
				etContent.setTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_color"));
				etContent.setHintTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_hint_color"));
				mContentContainer.addView(vContent);
			}
		} else {
			// Without a draft the list starts as a single empty text box. Every branch of init
			// leaves at least one child, which onBackPressed and addImagesToLayout rely on when
			// they read the first and last child.
			View vContent = getLayoutInflater().inflate(
					R.layout.public_thread_content, null);
			EditText etContent = (EditText) vContent
					.findViewById(R.id.et_content);
			etContent.setBackgroundColor(SkinsUtil.getColor(this,
					"new_thread_edittext_bg"));
			etContent.setTextColor(SkinsUtil.getColor(this,
					"new_thread_edittext_color"));
			etContent.setHintTextColor(SkinsUtil.getColor(this,
					"new_thread_edittext_hint_color"));
			mContentContainer.addView(vContent);
		}

		// Categories are requested each time the screen opens; the result arrives on
		// mCategoryHandler.
		loadCategory();

		// Applies the current skin colors to everything built above, including the description
		// boxes of restored images.
		onSkinChangedActivity();
	}

	private void loadCategory() {
		// Blocks duplicate requests from taps on the category row while one is pending; both
		// success and failure clear it.
		mIsLoadingCategory = true;
		ForumApi.getThreadCategory(mForumId, mCategoryHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the keyboard helper so no callbacks reach the destroyed
		// screen.
		mKeyboardHelper.removeSoftKeyboardStateListener(this);
	}

	/**
	 * Request codes that tell camera capture (0) apart from the album picker (102) in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0;
	private static final int REQUEST_CODE_PIC = 102;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_emoji:
			showEmojiGridView();

			break;
		case R.id.iv_pic:

			// The picker's result is read in onActivityResult under REQUEST_CODE_PIC.
			IntentUtils.startPreviewActivityResult(this, new Intent(this,
					SelectPhotoAlbumActivity.class), true, REQUEST_CODE_PIC);
			break;
		case R.id.iv_camera:
			goToTakePhoto();
			break;
		case R.id.iv_keyboard:
			toggleKeyboardState();
			break;
		case R.id.tv_category:
			// threadCategories has three states. Null means not loaded yet, so a new request
			// starts unless one is pending and the user is asked to wait. An empty list means the
			// forum has no categories. Otherwise the picker opens.
			if (null == threadCategories) {
				if (!mIsLoadingCategory) {
					loadCategory();
				}
				Application.showToastShort("正在获取分类,请稍候再试");
			} else if (threadCategories.size() == 0) {
				Application.showToastShort("该论坛下暂无分类");
			} else {
				showThreadCategoryDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the names in list order and preselects the row whose id matches the current category.
	 * With no current category or no match, index 0 is marked.
	 */
	private void showThreadCategoryDialog() {
		String[] items = new String[threadCategories.size()];

		int selected = 0;
		for (int i = 0; i < threadCategories.size(); i++) {
			items[i] = threadCategories.get(i).getName();
			if (null != mThreadCategory
					&& threadCategories.get(i).getId() == mThreadCategory
							.getId()) {
				selected = i;
			}
		}

		PinterestDialog dialog = DialogHelper
				.getPinterestDialogCancelable(this);
		dialog.setTitle("选择分类");
		dialog.setItems(items, selected, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// The chosen category is kept in mThreadCategory and later sent as the type id by
				// handleSubmit.
				mThreadCategory = threadCategories.get(position);
				mTvCategory.setText(mThreadCategory.getName());
			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Builds a draft entity with the same view walk as handleSubmit, stores it through
	 * ThreadDraftHelper inside a transaction, then on the main thread closes the wait dialog and
	 * finishes the activity.
	 */
	class SaveDraftTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String title = mEtTitle.getText().toString();

			EZPublishEntity entity = new EZPublishEntity();
			entity.setId(mDraftId);

			entity.setTitle(title);

			// A child with non-empty et_content becomes a text paragraph (type 0). A child with
			// both et_desc and pic becomes an image paragraph (type 1) whose path comes from its
			// Image tag. Empty text boxes are dropped, so [text "hi", image, empty box] saves two
			// paragraphs.
			final int contentCount = mContentContainer.getChildCount();
			for (int i = 0; i < contentCount; i++) {
				final View vContent = mContentContainer.getChildAt(i);
				EditText etContent = (EditText) vContent
						.findViewById(R.id.et_content);
				EditText etDesc = (EditText) vContent.findViewById(R.id.et_desc);
				ImageView ivPic = (ImageView) vContent.findViewById(R.id.pic);
				if (null != etContent
						&& !TextUtils.isEmpty(etContent.getText().toString())) {// 内容
					Paragraph paragraph = new Paragraph();
					paragraph.setType(0);
					paragraph.setContent(etContent.getText().toString());
					entity.addParagraph(paragraph);
				} else if (null != etDesc && null != ivPic) {// 图片
					Paragraph paragraph = new Paragraph();
					paragraph.setType(1);
					paragraph.setImage(((Image) vContent.getTag()).getPath());
					paragraph.setContent(etDesc.getText().toString());
					entity.addParagraph(paragraph);
				}
			}
			// Reply drafts store the replied thread's title in place of the hidden title field,
			// plus the thread id, ptid and type 1 that init reads back.
			if (mOption == OPT_REPLAY) {
				entity.setTitle(mTitle);
				entity.setThreadId(mThreadId);
				entity.setPtid(mPTid);
				entity.setType(1);
			}
			entity.setForumId(mForumId);

			ThreadDraftHelper draftHelper = new ThreadDraftHelper(
					PostNewThreadActivity.this);
			draftHelper.initialize();
			// The draft is committed only because setTransactionSuccessful runs before
			// endTransaction.
			draftHelper.beginTransaction();
			draftHelper.addNewDraft(entity);
			draftHelper.setTransactionSuccessful();
			draftHelper.endTransaction();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideWaitDialog();
			// Finishing here, after the write, closes the editor only once the draft has been
			// stored.
			finish();
		}

	}

	/**
	 * Only the first child of the list is checked. The prompt appears when it is a non-empty text
	 * box or an image item, or when a new thread has a non-empty title; otherwise the screen
	 * closes at once.
	 */
	@Override
	public void onBackPressed() {
		// 如果有内容
		View firstChild = mContentContainer.getChildAt(0);
		EditText etContent = (EditText) firstChild.findViewById(R.id.et_content);
		boolean needSaveDraft = null != firstChild
				&& ((null != etContent && !TextUtils.isEmpty(etContent
						.getText().toString())) || (null != firstChild
						.findViewById(R.id.et_desc) && null != firstChild
						.findViewById(R.id.pic)))
				|| (mOption == OPT_POST_NEW_THREAD && !TextUtils
						.isEmpty(mEtTitle.getText().toString()));
		if (needSaveDraft) {
			showSaveDraftDialog();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Cancel closes the editor without saving. OK shows a wait dialog and starts SaveDraftTask,
	 * which finishes the activity itself once saving completes.
	 */
	private void showSaveDraftDialog() {
		PinterestDialog dialog = DialogHelper
				.getPinterestDialogCancelable(this);
		dialog.setMessage("是否要保存到草稿箱");
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		dialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showWaitDialog(R.string.progress_submitting);
						new SaveDraftTask().execute();
					}
				});
		dialog.show();
	}

	private void toggleKeyboardState() {
		// With the keyboard up it is simply hidden. Otherwise the emoji panel is hidden first, so
		// the panel and the keyboard are not on screen together.
		if (mIsKeyboardShowing) {
			TDevice.hideSoftKeyboard(getCurrentFocus());
		} else { // 当前键盘已隐藏
			if (mLyEmojiContainer.getVisibility() == View.VISIBLE) {
				mLyEmojiContainer.setVisibility(View.GONE);
			}
			TDevice.showSoftKeyboard(getCurrentFocus());

		}
	}

	/**
	 * 更新表情布局高度,必须在键盘高度变化时候调用
	 */
	private void updateEmojiContainerHeight() {
		// The height comes from the value stored by onSoftKeyboardOpened, so the panel takes the
		// same space as the keyboard it replaces.
		int emojiHeight = Application.getKeyboardHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, emojiHeight);
		mLyEmojiContainer.setLayoutParams(params);
	}

	/**
	 * 显示表情布局
	 */
	private void showEmojiGridView() {
		// Acts only while the panel is hidden. The panel itself becomes visible in
		// onSoftKeyboardClosed after the keyboard has gone.
		if (mLyEmojiContainer.getVisibility() == View.GONE) {
			mNeedShowEmoji = true;
			TDevice.hideSoftKeyboard(getCurrentFocus());
		}

	}

	/**
	 * The stored keyboard height is the reported value minus the status bar height. For example, a
	 * reported 900 with a 75 px status bar stores 825, which then sizes the emoji panel. The
	 * toggle icon switches to its hide variant.
	 */
	@Override
	public void onSoftKeyboardOpened(int StatusBarHeight) {

		mIsKeyboardShowing = true;
		mIvOptKeyboard
				.setBackgroundResource(R.drawable.btn_opt_keyboard_hide_selector);

		// 设置键盘高度
		Application.setKeyboardHeight(StatusBarHeight - TDevice.getStatusBarHeight());
		updateEmojiContainerHeight();
	}

	@Override
	public void onSoftKeyboardClosed() {

		// The toggle icon goes back to its show variant, and a pending emoji request is now
		// fulfilled.
		mIsKeyboardShowing = false;
		mIvOptKeyboard
				.setBackgroundResource(R.drawable.btn_opt_keyboard_show_selector);
		if (mNeedShowEmoji) {
			mNeedShowEmoji = false;
			mLyEmojiContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Selected album images are scaled in ScaleImageTask before insertion; a missing or empty
		// list is ignored.
		if (requestCode == REQUEST_CODE_PIC && resultCode == RESULT_OK) {// 如果有图片选择,立即加载
			ArrayList<Image> selectedImgs = data
					.getParcelableArrayListExtra("bundle_key_selected_images");
			if (null != selectedImgs && selectedImgs.size() > 0) {
				new ScaleImageTask(selectedImgs).execute();
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA
				&& resultCode == RESULT_OK) {
			// The camera result is processed on a plain thread because decoding and writing
			// thumbnails is file work. The outcome goes to handler so the views are touched only
			// on the main thread.
			new Thread() {
				public void run() {
					Bitmap bitmap = null;
					if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
						// A 100x100 bitmap is decoded from the captured file. It only serves as a
						// non-null signal that the photo is readable; the handler itself works
						// from file paths.
						if (!TextUtils.isEmpty(mTheLarge))// 拍照
							bitmap = ImageUtils.loadImgThumbnail(mTheLarge,
									100, 100);
					}
					if (null != bitmap) {
						String SDCardRoot = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/Enjoy-Z/Camera/";

						File dir = new File(SDCardRoot);
						if (!dir.exists()) {
							dir.mkdirs();
						}

						// The thumbnail lives in the camera folder under "thumb_" plus the
						// original name, e.g. ez_X.jpg gives thumb_ez_X.jpg. A file whose name
						// already has the prefix and exists there is used as is, and an existing
						// thumbnail is reused. Otherwise a new one is written from the full image.
						String originalFileName = FileUtils.getFileName(mTheLarge);
						String originalPath = SDCardRoot + originalFileName;
						String thumbFilePath = originalPath;
						if (originalFileName.startsWith("thumb_")
								&& new File(thumbFilePath).exists()) {
							mTheThumbnail = thumbFilePath;
							mImgFile = new File(mTheThumbnail);
						} else {
							String fileName = "thumb_" + originalFileName;
							mTheThumbnail = SDCardRoot + fileName;
							if (new File(mTheThumbnail).exists()) {
								mImgFile = new File(mTheThumbnail);
							} else {
								try {
									ImageUtils.createImageThumbnail(
											PostNewThreadActivity.this,
											mTheLarge, mTheThumbnail, 800, 80);
									mImgFile = new File(mTheThumbnail);
								} catch (IOException e) {
									e.printStackTrace();
									// When the thumbnail cannot be written, no message is sent and
									// no image is added.
									return;
								}
							}
						}

						// The handler acts only on what == 1.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = bitmap;
						handler.sendMessage(msg);

					}
				}
			}.start();
		}
	}

	/**
	 * mTheLarge is the full-size capture path chosen in goToTakePhoto and read back in
	 * onActivityResult. After processing, mImgFile and mTheThumbnail both point at the thumbnail
	 * file.
	 */
	private String mTheLarge; // 原图路径
	private File mImgFile; // 上传的图片
	private String mTheThumbnail; // 缩略图路径

	/**
	 * 跳转至相机拍照
	 */
	private void goToTakePhoto() {

		// The path stays empty unless external storage is mounted, and an empty path triggers the
		// toast and return below.
		String path = "";
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Enjoy-Z/Camera/";

			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
		}
		if (TextUtils.isEmpty(path)) {
			Application.showToastShort("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Names are "ez_" plus a 14-digit timestamp to the second, with a .jpg extension.
		String file = "ez_" + dateFormat.format(new Date()) + ".jpg";
		Uri imageUri = Uri.fromFile(new File(path, file));
		mTheLarge = path + file;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file. The camera branch of
		// onActivityResult reads that path from mTheLarge instead of using the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread. It replaces
	 * mSelectedImages with one Image whose path and thumbnail are both the thumbnail file, then
	 * inserts it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (null != msg.obj) {
					mSelectedImages = new ArrayList<Image>();
					Image image = new Image();
					image.setPath(mImgFile.getAbsolutePath());
					image.setThumb(mTheThumbnail);
					mSelectedImages.add(image);
					addImagesToLayout();
				}
			}
		}
	};

	/**
	 * 加载图片,并适量缩放
	 */
	class ScaleImageTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The constructor replaces this list with the caller's, and each entry's path is rewritten
		 * in place to its thumbnail.
		 */
		private ArrayList<Image> imgs = new ArrayList<Image>();

		ScaleImageTask(ArrayList<Image> images) {
			this.imgs = images;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 图片加到内容中并执行缩放
			String SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Enjoy-Z/Camera/";

			File dir = new File(SDCardRoot);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Uses the same thumbnail naming rule as the camera path. On an IOException that image
			// keeps its original path and the loop moves on, so it is still inserted.
			for (Image imgPath : imgs) {
				File thumbFile = null;

				String originalFileName = FileUtils.getFileName(imgPath
						.getPath());
				String originalPath = SDCardRoot + originalFileName;
				String thumbFilePath = originalPath;
				if (originalFileName.startsWith("thumb_")
						&& new File(thumbFilePath).exists()) {
					thumbFile = new File(thumbFilePath);
				} else {
					String fileName = "thumb_" + originalFileName;
					String thumbPath = SDCardRoot + fileName;
					if (new File(thumbPath).exists()) {
						thumbFile = new File(thumbPath);
					} else {
						try {
							ImageUtils.createImageThumbnail(
									PostNewThreadActivity.this,
									imgPath.getPath(), thumbPath, 800, 80);
							thumbFile = new File(thumbPath);
						} catch (IOException e) {
							e.printStackTrace();
							continue;
						}
					}

				}
				imgPath.setPath(thumbFile.getAbsolutePath());

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread, so inserting views is allowed. This batch becomes
			// mSelectedImages, which addImagesToLayout inserts.
			mSelectedImages = imgs;
			addImagesToLayout();
		}
	}

	/**
	 * Holds the batch that addImagesToLayout() inserts; restored draft images are appended to it,
	 * and a confirmed delete removes the tagged Image.
	 */
	private ArrayList<Image> mSelectedImages = new ArrayList<Image>();

	/**
	 * Placement depends on the last child. If its text box is empty, each image goes just before
	 * it, keeping the batch in order with the empty box last. Otherwise the images are appended
	 * and a fresh, focused text box follows. Example: [text "hi"] plus two images gives [text,
	 * img1, img2, empty box].
	 */
	@SuppressLint("InflateParams")
	private void addImagesToLayout() {

		// 最后一个文本框为空时图片插在它前面,否则在图片后增加文本框
		View subContent = mContentContainer.getChildAt(mContentContainer
				.getChildCount() - 1);
		EditText etContent = (EditText) subContent.findViewById(R.id.et_content);
		etContent.setBackgroundColor(SkinsUtil.getColor(this,
				"new_thread_edittext_bg"));
		etContent.setTextColor(SkinsUtil.getColor(this,
				"new_thread_edittext_color"));
		etContent.setHintTextColor(SkinsUtil.getColor(this,
				"new_thread_edittext_hint_color"));
		// True only when the last child's text box is empty.
		boolean needLine = null != etContent
				&& TextUtils.isEmpty(etContent.getText());
		LayoutInflater inflater = LayoutInflater.from(this);
		for (final Image img : mSelectedImages) {
			PublicImageItem item = new PublicImageItem(this);
			// The tag holds the Image; saving and submitting read its path from it, and a
			// confirmed delete removes it from mSelectedImages.
			item.setTag(img);
			item.setOnDeleteListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					PinterestDialog dialog = DialogHelper
							.getPinterestDialogCancelable(PostNewThreadActivity.this);
					dialog.setMessage("确定要删除当前图片吗?");
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// A confirmed delete removes both the list entry and the view.
									mSelectedImages.remove(v.getTag());
									mContentContainer.removeView(v);
								}
							});
					dialog.show();

				}
			});
			if (!needLine) {
				mContentContainer.addView(item);
			} else {
				// childCount - 1 is taken again for each image, so it always points just before
				// the trailing empty box.
				mContentContainer.addView(item,
						mContentContainer.getChildCount() - 1);
			}
			item.setImage(img);
		}
		if (!needLine) {
			// 增加文本框
			View vContent = inflater.inflate(R.layout.public_thread_content,
					null);
			etContent = (EditText) vContent.findViewById(R.id.et_content);
			etContent.setBackgroundColor(SkinsUtil.getColor(this,
					"new_thread_edittext_bg"));
			etContent.setTextColor(SkinsUtil.getColor(this,
					"new_thread_edittext_color"));
			etContent.setHintTextColor(SkinsUtil.getColor(this,
					"new_thread_edittext_hint_color"));
			mContentContainer.addView(vContent);
			etContent.requestFocus();
		}
		// Reapplies skin colors so the newly inserted items and text box match the current skin.
		onSkinChangedActivity();
	}

	/**
	 * Restores one image paragraph from a draft, with path and thumbnail both set to the stored
	 * path and its description filled in. It appends at the end, since init rebuilds the list in
	 * paragraph order.
	 */
	private void addImagesToLayout(Paragraph paragraph) {
		Image img = new Image();
		img.setPath(paragraph.getImage());
		img.setThumb(paragraph.getImage());
		mSelectedImages.add(img);
		PublicImageItem item = new PublicImageItem(this);
		item.setTag(img);
		item.setOnDeleteListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				PinterestDialog dialog = DialogHelper
						.getPinterestDialogCancelable(PostNewThreadActivity.this);
				dialog.setMessage("确定要删除当前图片吗?");
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								mSelectedImages.remove(v.getTag());
								mContentContainer.removeView(v);

							}
						});
				dialog.show();

			}
		});

		item.setImage(img);
		item.setContent(paragraph.getContent());
		mContentContainer.addView(item);
	}

	// 发帖分类
	private ThreadCategory mThreadCategory;
	// 是否正在加载板块分类
	private boolean mIsLoadingCategory;
	// 板块分类
	private ArrayList<ThreadCategory> threadCategories = null;
	/**
	 * An empty JSON array yields an empty list and a "none" label, so the row shows a
	 * no-categories toast and handleSubmit skips the category check. A non-empty array is parsed
	 * and the label cleared until the user chooses.
	 */
	private AsyncHttpResponseHandler mCategoryHandler = new ApiResponseHandler() {

		@Override
		public void onRealSuccess(final ApiResponse response) throws Exception {
			if (response.getData() instanceof JSONArray) {
				final JSONArray jsonArray = (JSONArray) response.getData();
				if (null == jsonArray || jsonArray.length() == 0) {
					threadCategories = new ArrayList<ThreadCategory>();
					hideWaitDialog();
					mTvCategory.setText("暂无分类");
					mIsLoadingCategory = false;
					return;
				}
			}
			final JSONArray jsonArray = (JSONArray) response.getData();
			threadCategories = ThreadCategory.makeAll(jsonArray);
			mTvCategory.setText("");
			hideWaitDialog();
			mIsLoadingCategory = false;
		}

		@Override
		public void onFailure(final Throwable error, final ApiResponse response) {
			// On failure threadCategories stays null, so the next tap on the row retries; the
			// toast shows the server's message.
			mIsLoadingCategory = false;
			hideWaitDialog();
			Application.showToastShort(response.getMessage());
		}

	};
	/**
	 * Title of the replied thread, written as the title of reply drafts; empty by default.
	 */
	private String mTitle = "";
	private boolean mFromCity;

	/**
	 * Counts each character in 0x4E00–0x9FBB twice and all others once, e.g. "ab中文" gives 4 + 2 =
	 * 6. With the 2–80 title limits, one Chinese character meets the minimum while a single Latin
	 * letter does not.
	 */
	public static int getCharLength(String s) {
		int valueLength = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) >= 0x4E00 && s.charAt(i) <= 0x9FBB)// 中文汉字
				valueLength++;
		}
		return valueLength + s.length();
	}

	private EZPublishEntity mEntity;

	/**
	 * 发主题
	 */
	private void handleSubmit() {
		String title = mEtTitle.getText().toString();
		// Title checks apply only to new threads, since replies hide the title field.
		if (mOption != OPT_REPLAY && TextUtils.isEmpty(title)) {
			Application.showToastShort("请输入标题");
			mEtTitle.requestFocus();
			return;
		} else if (mOption != OPT_REPLAY && getCharLength(title) < 2) {
			Application.showToastShort("标题长度至少为2个字符");
			mEtTitle.requestFocus();
			return;
		} else if (mOption != OPT_REPLAY && getCharLength(title) > 80) {
			Application.showToastShort("标题长度不能超过80个字符");
			mEtTitle.requestFocus();
			return;
		}
		// 如果有分类则必须选择分类
		if (mOption != OPT_REPLAY && null != threadCategories
				&& threadCategories.size() > 0 && null == mThreadCategory) {
			Application.showToastShort("请选择帖子分类");
			return;
		}

		// 没有内容
		boolean hasContent = false;
		// The flag is set only when the whole list is a single text box with no text; a list
		// holding an image passes even if every text box is empty.
		if (mContentContainer.getChildCount() == 1) {
			View subContent = mContentContainer.getChildAt(mContentContainer
					.getChildCount() - 1);
			EditText etContent = (EditText) subContent
					.findViewById(R.id.et_content);
			if (null != etContent
					&& TextUtils.isEmpty(etContent.getText().toString())) {// 内容
				hasContent = true;
			}
		}
		if (hasContent) {
			Application.showToastShort("请输入内容");
			EditText etContent = (EditText) mContentContainer.getChildAt(
					mContentContainer.getChildCount() - 1).findViewById(
					R.id.et_content);
			etContent.requestFocus();
			return;
		}
		// Paragraphs are built with the same view walk as SaveDraftTask, so text and image order
		// match the screen.
		mEntity = new EZPublishEntity();
		mEntity.setTitle(title);

		final int contentCount = mContentContainer.getChildCount();
		for (int i = 0; i < contentCount; i++) {
			final View vContent = mContentContainer.getChildAt(i);
			EditText etContent = (EditText) vContent
					.findViewById(R.id.et_content);
			EditText etDesc = (EditText) vContent.findViewById(R.id.et_desc);
			ImageView ivPic = (ImageView) vContent.findViewById(R.id.pic);
			if (null != etContent
					&& !TextUtils.isEmpty(etContent.getText().toString())) {// 内容
				Paragraph paragraph = new Paragraph();
				paragraph.setType(0);
				paragraph.setContent(etContent.getText().toString());
				mEntity.addParagraph(paragraph);
			} else if (null != etDesc && null != ivPic) {// 图片
				Paragraph paragraph = new Paragraph();
				paragraph.setType(1);
				paragraph.setImage(((Image) vContent.getTag()).getPath());
				paragraph.setContent(etDesc.getText().toString());
				mEntity.addParagraph(paragraph);
			}
		}
		if (mOption == OPT_REPLAY) {
			mEntity.setThreadId(mThreadId);
			mEntity.setPtid(mPTid);
			mEntity.setType(1);
		}
		// The draft id is carried over, 0 when the editor did not start from a draft.
		mEntity.setId(mDraftId);
		mEntity.setForumId(mForumId);
		if (null != mThreadCategory) {
			mEntity.setTypeId(mThreadCategory.getId());
		}

		// Publishing is handed to ServerTaskUtils with the application context, so it continues
		// after this activity finishes on the next lines.
		ServerTaskUtils.publicPost(getApplicationContext(), mEntity);
		TDevice.hideSoftKeyboard(getCurrentFocus());
		finish();

	}

	/**
	 * Re-reads every color from the current skin for the fixed views and for each text and
	 * description box in the list. It runs after init, after each image insertion and on skin
	 * change.
	 */
	@Override
	public void onSkinChangedActivity() {
		mRoot.setBackgroundColor(SkinsUtil.getColor(this,
				"window_background"));
		line.setBackgroundColor(SkinsUtil.getColor(this,
				"list_divider_color"));
		View customView = getSupportActionBar().getCustomView();
		if (null != customView) {
			customView.setBackgroundColor(SkinsUtil.getColor(this,
					"main_navigation_background"));
		}
		mEtTitle.setBackgroundColor(SkinsUtil.getColor(this,
				"new_thread_edittext_bg"));
		mEtTitle.setTextColor(SkinsUtil.getColor(this,
				"new_thread_edittext_color"));
		mEtTitle.setHintTextColor(SkinsUtil.getColor(this,
				"new_thread_edittext_hint_color"));
		mLyCtg.setBackgroundColor(SkinsUtil.getColor(this,
				"new_thread_edittext_bg"));
		mTvCategory.setTextColor(SkinsUtil.getColor(this,
				"new_thread_edittext_color"));

		final int contentCount = mContentContainer.getChildCount();
		for (int i = 0; i < contentCount; i++) {
			final View vContent = mContentContainer.getChildAt(i);
			EditText etContent = (EditText) vContent
					.findViewById(R.id.et_content);
			if (null != etContent) {
				etContent.setBackgroundColor(SkinsUtil.getColor(this,
						"new_thread_edittext_bg"));
				etContent.setTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_color"));
				etContent.setHintTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_hint_color"));
			}
			EditText etDesc = (EditText) vContent.findViewById(R.id.et_desc);
			if (null != etDesc) {
				etDesc.setBackgroundColor(SkinsUtil.getColor(this,
						"new_thread_edittext_bg"));
				etDesc.setTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_color"));
				etDesc.setHintTextColor(SkinsUtil.getColor(this,
						"new_thread_edittext_hint_color"));
			}
		}
		mLyBottom.setBackgroundColor(SkinsUtil.getColor(this,
				"list_item_background_normal"));
	}
}
