/*
 * Shows an article as a swipeable image gallery with a caption and a bottom bar for favorite,
 * share and comment actions. init reads the Article handed over by goGalleryDetail and builds a
 * DraweePagerAdapter from its image tags or thumbnails. It then requests the full article detail,
 * whose handler replaces mArticle and refreshes the favorite icon, the share content and the
 * adapter. The comment topic id and the comment count come asynchronously from the Cyan SDK
 * through loadTopic and loadCommentCount, and the comment list and submitComment both use whatever
 * mTopicId those calls have stored. Long-pressing an image offers to save it, downloading and
 * writing the file on background threads before a toast on the main thread.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.InputGalleryCommentActivity;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.article.view.ShareTipDialog;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.Article;
import com.ez.android.model.ImageTag;
import com.ez.android.mvp.article.GalleryDetailPresenter;
import com.ez.android.mvp.article.GalleryDetailPresenterImpl;
import com.ez.android.mvp.article.GalleryDetailView;
import com.ez.android.util.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nineoldandroids.animation.ValueAnimator;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.kit.util.UrlUtils;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

/**
 * Serves as the presenter's MVP view and as the page-change listener of its own ViewPager, so
 * selecting a page calls updateContent directly.
 */
public class GalleryDetailActivity extends MBaseActivity<GalleryDetailView, GalleryDetailPresenter> implements ViewPager.OnPageChangeListener, GalleryDetailView {
	private static final String INTENT_KEY_ARTICLE = "key_detail";
	/**
	 * Request codes let onActivityResult tell the two results apart: REQUEST_COMMENTS only reloads
	 * the count, while REQUEST_CODE_INPUT carries text to submit.
	 */
	private static final int REQUEST_COMMENTS = 1, REQUEST_CODE_INPUT = 2;
	private ImageView mIvFavorite, mIvShare;
	private View mIvShareCoins;
	private TextView mTvContent, mTvCommentCount;
	private Article mArticle;
	private ShareHelper mShareHelper;
	private Toolbar actionBar;
	/**
	 * Cyan topic id, written only by a successful loadTopic callback; it stays 0 until then and is
	 * what comments are listed and posted against.
	 */
	private long mTopicId;
	private DraweePagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * True when the incoming article lacked its url, source url or share url; the detail handler
	 * then reruns loadOtherData with the fields the server filled in.
	 */
	private boolean mNeedGetUrl;
	private String mShareUrl;
	/**
	 * content holds the full caption text and scrollView is its clipped container; handleBottom
	 * animates scrollView's height between the two sizes.
	 */
	private View content, bottom, scrollView;


	/**
	 * The Article travels as a parcelable extra under INTENT_KEY_ARTICLE, the same key init reads
	 * it back with.
	 */
	public static void goGalleryDetail(Context context, Article detail) {
		Intent intent = new Intent(context, GalleryDetailActivity.class);
		intent.putExtra(INTENT_KEY_ARTICLE, detail);
		context.startActivity(intent);
	}


	private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {
		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			boolean needShowLoading = mArticle == null || TextUtils.isEmpty(mArticle.getUrl());
			// From here on every read of mArticle (favorite flag, share URL, topic fields, images)
			// sees the server's detail version rather than the one passed in.
			mArticle = Article.make((JSONObject) response.getData());
			if (mArticle.isFavorite()) {
				mIvFavorite.setImageResource(R.drawable.icon_star_press);
			} else {
				mIvFavorite.setImageResource(R.drawable.icon_favorite_selector);
			}

			// init already called loadOtherData once, but it returns early without a source URL,
			// so this second call is what loads the topic and count for sparse articles.
			if (mNeedGetUrl) {
				loadOtherData();
			}

			mShareHelper.setShareContent(mArticle.getTitle());
			mShareHelper.setShareTitle(mArticle.getTitle());
			mShareHelper.setShareUrl(mArticle.getShareUrl());
			mIvFavorite.setVisibility(View.VISIBLE);

			// The detail may carry a different image list, so the pager gets a fresh adapter while
			// keeping its page.
			updateAdapter();
		}

		@Override
		public void onFailure(Throwable e, ApiResponse responseString) {
			e.printStackTrace();
		}
	};

	/**
	 * The coin badge shows when logged out, or when the remaining share count is positive or -1;
	 * for example a count of 3 shows it, and a logged-in user with 0 hides it.
	 */
	private void updateShareCoins() {
		if (!Application.hasLogin() || (Application.getShareLessCount() > 0 || Application.getShareLessCount() == -1)) {
			mIvShareCoins.setVisibility(View.VISIBLE);
		} else {
			mIvShareCoins.setVisibility(View.GONE);
		}
	}

	/**
	 * setAdapter resets the pager, so the old index is reapplied when it is still in range.
	 * updateContent gets the old index either way; past the end getTag yields null, so the caption
	 * shows only the counter.
	 */
	private void updateAdapter() {
		int current = mViewPager.getCurrentItem();
		mAdapter = new DraweePagerAdapter(getImageTags(mArticle));
		mViewPager.setAdapter(mAdapter);
		if (current < mAdapter.getCount()) {
			mViewPager.setCurrentItem(current);
		}
		updateContent(current);
	}

	/**
	 * Flips the local favorite flag only after the server accepts the change; the icon and toast
	 * are picked from the state before the flip.
	 */
	private AsyncHttpResponseHandler mFavoriteHandler = new ApiResponseHandler() {
		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			if (mArticle.isFavorite()) {
				mIvFavorite.setImageResource(R.drawable.icon_favorite_selector);
				Application.showToastShort("已取消收藏");
			} else {
				mIvFavorite.setImageResource(R.drawable.icon_star_press);
				Application.showToastShort("收藏成功");
			}
			// Flipped after the branch above so that the branch reads the old state.
			mArticle.setFavorite(!mArticle.isFavorite());

			hideWaitDialog();
		}

		@Override
		public void onFailure(Throwable e, ApiResponse responseString) {
			e.printStackTrace();
			Application.showToastShort(responseString.getMessage());

			hideWaitDialog();
		}

		@Override
		public void onTokenExpire(ApiResponse resp) {
			LoginActivity.goLogin(GalleryDetailActivity.this, true);
		}
	};

	/**
	 * The server reports the remaining share count and the coins earned. When both are 0 only a
	 * tip is shown; otherwise a coin dialog is posted after 200 ms if the activity is visible or
	 * 1000 ms if not, and visibility is checked again when it runs.
	 */
	private ApiResponseHandler mShareHandler = new ApiResponseHandler() {
		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			super.onRealSuccess(response);
			JSONObject data = (JSONObject) response.getData();
			int count = data.optInt("count");
			final int money = data.optInt("money");
			if (count == 0 && money == 0) {
				Application.showToast(R.string.tip_share_count_zero);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (GalleryDetailActivity.this.isVisible()) {
							ShareTipDialog dialog = new ShareTipDialog(GalleryDetailActivity.this);
							dialog.setCoins(money);
							dialog.show();
						}
					}
				}, GalleryDetailActivity.this.isVisible() ? 200 : 1000);
				// Stores the user's new coin balance from the "ezb" field of the response.
				Application.updateEZ2User(data.optInt("ezb"));
			}
			// The stored count is what updateShareCoins and onShareSuccess read to decide whether
			// shares still earn rewards.
			Application.setShareLessCount(count);
			updateShareCoins();
		}

		@Override
		public void onFailure(Throwable e, ApiResponse responseString) {
			super.onFailure(e, responseString);
			e.printStackTrace();
		}
	};

	/**
	 * Sends 0 to unfavorite or 1 to favorite, based on the current flag; the flag itself changes
	 * only in mFavoriteHandler once the request succeeds. Logged-out users are sent to login
	 * instead.
	 */
	private void handleFavorite() {
		if (Application.hasLogin()) {
			showWaitDialog(R.string.progress_submitting);
			ArticleApi.favoriteArticle(mArticle.getId(), mArticle.getCatId(), mArticle.isFavorite() ? 0 : 1, mFavoriteHandler);

			if (mArticle.isFavorite()) {
				EventHelper.onEvent(this, "ARTICLE_DETAIL_UNFAVORITE");
			} else {
				EventHelper.onEvent(this, "ARTICLE_DETAIL_FAVORITE");
			}
		} else {
			LoginActivity.goLogin(GalleryDetailActivity.this, true);
		}
	}

	/**
	 * Logged-in users share at once; logged-out users get a dialog that lets them share anyway or
	 * log in first.
	 */
	private void handleShare() {
		if (mArticle == null) {
			return;
		}

		if (Application.hasLogin()) {
			mShareHelper.share();
			EventHelper.onEvent(this, "SHARE_ARTICLE_CLICK");
		} else {
			PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(this);
			dialog.setMessage(R.string.share_app_message);
			dialog.setNegativeButton(R.string.share_anyway, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					mShareHelper.share();
				}
			});
			dialog.setPositiveButton(R.string.dialog_login_now, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					LoginActivity.goLogin(GalleryDetailActivity.this, false);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Opens the comment list for mTopicId; an OK result comes back as REQUEST_COMMENTS and reloads
	 * the count.
	 */
	private void handleGoCommentList() {
		Intent request = new Intent(this, CommentsActivity.class);
		request.putExtra("bundle_key_ids", mTopicId);
		IntentUtils.startPreviewActivityForResult(this, request, true, REQUEST_COMMENTS);
		EventHelper.onEvent(this, "ARTICLE_DETAIL_COMMENT");
	}

	@NonNull
	@Override
	public GalleryDetailPresenter createPresenter() {
		return new GalleryDetailPresenterImpl();
	}

	private boolean isFinished;

	/**
	 * isFinished stops the image-save subscriber from toasting after the activity is gone, and the
	 * listener is removed so no page callbacks arrive during teardown.
	 */
	@Override
	public void onDestroy() {
		isFinished = true;
		mViewPager.removeOnPageChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setActionBarTitle("");

		mArticle = getIntent().getParcelableExtra(INTENT_KEY_ARTICLE);
		mShareUrl = mArticle.getShareUrl();
		// Any missing URL marks the article as incomplete, so the detail response must fill it
		// before topic and count can load.
		if (mArticle == null || TextUtils.isEmpty(mArticle.getUrl()) || TextUtils.isEmpty(mArticle.getSourceUrl()) || TextUtils.isEmpty(mArticle.getShareUrl())) {
			mNeedGetUrl = true;
		} else {
			mNeedGetUrl = false;
		}

		content = findViewById(R.id.ly_content);
		scrollView = findViewById(R.id.sl_content);
		bottom = findViewById(R.id.ly_bottom);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mAdapter = new DraweePagerAdapter(getImageTags(mArticle));
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);
		// On ACTION_DOWN on the bottom bar or the caption, the caption height toggles; returning
		// false lets the touch carry on to children and scrolling.
		bottom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					handleBottom();
				}
				return false;
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					handleBottom();
				}
				return false;
			}
		});
		// Fills the caption for the first page, since no page-selected callback fires for the
		// initial page.
		updateContent(0);

		// The detail request and the topic and count loads start together; loadOtherData does
		// nothing yet if the source URL is missing.
		ArticleApi.getArticleDetail(mArticle.getId(), mArticle.getCatId(), mDetailHandler);
		loadOtherData();

		// The title serves as both share content and share title. After a share, the presenter is
		// told only when the user is logged in and the share count is positive or -1; otherwise a
		// tip toast is shown.
		mShareHelper = new ShareHelper(this, mArticle != null ? mArticle.getTitle() : "", (mArticle != null ? mArticle.getShareUrl() : ""), mArticle != null ? mArticle.getTitle() : "", new ShareHelper.OnShareCallBack() {
			@Override
			public void onShareSuccess(int bussinessType, boolean isSina) {
				if (Application.hasLogin()) {
					if (Application.getShareLessCount() > 0 || Application.getShareLessCount() == -1) {
						presenter.requestShareSuccess(mArticle, isSina);
					} else {
						Application.showToast(R.string.tip_share_count_zero);
					}
				} else {
					Application.showToastShort(R.string.tip_login_to_share);
				}
				EventHelper.onEvent(GalleryDetailActivity.this, "SHARE_ARTICLE_DONE");
			}
		});


		mIvFavorite = (ImageView) findViewById(R.id.iv_favorite);
		mIvFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleFavorite();
			}
		});

		mIvShare = (ImageView) findViewById(R.id.iv_share);
		mIvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleShare();
			}
		});

		mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
		findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleGoCommentList();
			}
		});

		findViewById(R.id.tv_input_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog();
			}
		});
	}

	/**
	 * The input screen returns the text under "key_content", which onActivityResult reads.
	 */
	private void showInputDialog() {
		Intent intent = new Intent(this, InputGalleryCommentActivity.class);
		startActivityForResult(intent, REQUEST_CODE_INPUT);
	}

	/**
	 * Posts content to mTopicId as the logged-in user, with the user id as a string. The wait
	 * dialog is hidden on success, on failure and when the SDK throws synchronously; success also
	 * reloads the count.
	 */
	private void submitComment(String content) {

		try {
			showWaitDialog(R.string.progress_submitting);
			CyanSdk.getInstance(Application.context()).submitComment(mTopicId, content, 0, "", 43, 5.0f, Application.getLoginUser().getId() + "", new CyanRequestListener<SubmitResp>() {

				@Override
				public void onRequestSucceeded(SubmitResp resp) {
					TLog.log(resp + "");
					Application.showToastShort(R.string.tip_comment_success);
					loadCommentCount();
					hideWaitDialog();
				}

				@Override
				public void onRequestFailed(CyanException error) {
					TLog.log(error + "");
					Application.showToastShort(error.error_msg);
					hideWaitDialog();
				}
			});

			EventHelper.onEvent(this, "ARTICLE_DETAIL_SEND_COMMENT");
		} catch (CyanException e) {
			e.printStackTrace();
			hideWaitDialog();
		}
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.toolbar_simple_back_with_right_text;
	}


	/**
	 * Runs only with a source URL, which the topic lookup needs; loadTopic and loadCommentCount
	 * each return early without an article.
	 */
	private void loadOtherData() {
		if (mArticle == null || TextUtils.isEmpty(mArticle.getSourceUrl())) {
			return;
		}

		loadTopic();
		loadCommentCount();
	}


	/**
	 * Looks up the topic by source id, source URL, title and a category key such as "content_7"
	 * for catId 7. Failures are only logged, so mTopicId keeps its earlier value.
	 */
	private void loadTopic() {
		if (mArticle == null) {
			return;
		}

		try {
			CyanSdk.getInstance(getApplication()).loadTopic(mArticle.getTopicSourceId(), mArticle.getSourceUrl(), mArticle.getTitle(), "content_" + mArticle.getCatId(), 1, 1, null, 1, 1, new CyanRequestListener<TopicLoadResp>() {

				@Override
				public void onRequestFailed(CyanException e) {
					TLog.log(e + "");
				}

				@Override
				public void onRequestSucceeded(TopicLoadResp resp) {
					TLog.log(resp + "");
					mTopicId = resp.topic_id;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts comments by topic source id and article URL; the count view is hidden when the count
	 * is 0 and shown otherwise.
	 */
	private void loadCommentCount() {
		if (mArticle == null) {
			return;
		}

		try {
			CyanSdk.getInstance(getApplication()).getCommentCount(mArticle.getTopicSourceId(), mArticle.getUrl(), 0, new CyanRequestListener<TopicCountResp>() {

				@Override
				public void onRequestSucceeded(TopicCountResp resp) {
					TLog.log(resp + "");
					mTvCommentCount.setText(resp.count + "");
					mTvCommentCount.setVisibility(resp.count > 0 ? View.VISIBLE : View.GONE);
				}

				@Override
				public void onRequestFailed(CyanException e) {
					TLog.log(e + "");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_gallery_detail;
	}


	/**
	 * Expands the caption to its full content height when that is taller, otherwise collapses it
	 * to 40 dp, animating over 400 ms. For example, heights of 120 px and 300 px go 120 to 300,
	 * and the next touch collapses it. Each frame sets new LinearLayout params, which relies on
	 * the parent being a LinearLayout.
	 */
	private void handleBottom() {
		if (content.getHeight() > scrollView.getHeight()) {
			ValueAnimator animatorValue = ValueAnimator.ofInt(scrollView.getHeight(), content.getHeight());
			animatorValue.setDuration(400);
			animatorValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animatorValue) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) animatorValue.getAnimatedValue());
					scrollView.setLayoutParams(layoutParams);

				}
			});
			animatorValue.start();
		} else {
			ValueAnimator animatorValue = ValueAnimator.ofInt(scrollView.getHeight(), (int) (TDevice.dpToPixel(40)));
			animatorValue.setDuration(400);
			animatorValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animatorValue) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) animatorValue.getAnimatedValue());
					scrollView.setLayoutParams(layoutParams);
				}
			});
			animatorValue.start();

		}
	}

	/**
	 * Pages hold one inflated view per image; instantiateItem returns that view as the page key,
	 * so isViewFromObject is a plain identity check.
	 */
	public class DraweePagerAdapter extends PagerAdapter {
		private List<ImageTag> images = new ArrayList<>();

		public DraweePagerAdapter(List<ImageTag> images) {
			this.images = images;
		}

		/**
		 * Returns null past the end instead of throwing, so updateContent copes with an index left
		 * over from an older, longer adapter.
		 */
		public ImageTag getTag(int position) {
			if (position >= images.size()) {
				return null;
			}
			return images.get(position);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_item, null);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
			final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
			progress.setVisibility(View.VISIBLE);
			// With Wi-Fi on the original image loads. Without Wi-Fi the original loads only when
			// the wifi-image setting is enabled, otherwise the low version does. The progress bar
			// is hidden once Glide delivers the drawable.
			if (TDevice.isWifiOpen()) {
				Glide.with(photoView.getContext())
						.load(images.get(position).getOriginal()).into(new DrawableImageViewTarget(photoView) {
					@Override
					public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
						super.onResourceReady(resource, transition);
						progress.setVisibility(View.GONE);
					}
				});
			} else {
				if (Application.isWifiImageEnable()) {
					Glide.with(photoView.getContext())
							.load(images.get(position).getOriginal()).into(new DrawableImageViewTarget(photoView) {
						@Override
						public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
							super.onResourceReady(resource, transition);
							progress.setVisibility(View.GONE);
						}
					});
				} else {
					Glide.with(photoView.getContext())
							.load(images.get(position).getLow()).into(new DrawableImageViewTarget(photoView) {
						@Override
						public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
							super.onResourceReady(resource, transition);
							progress.setVisibility(View.GONE);
						}
					});
				}
			}

			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The photo consumes its long press by returning true, while the page view's listener
			// returns false; both offer to save the original image.
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					handleDownloadImage(images.get(position).getOriginal());
					return true;
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					handleDownloadImage(images.get(position).getOriginal());
					return false;
				}
			});

			return view;
		}


		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateContent(position);
	}

	/**
	 * Builds a caption such as "3/5  Hall" for position 2 of 5 with alt "Hall"; an empty alt
	 * leaves the counter and two spaces.
	 */
	private void updateContent(int position) {
		ImageTag tag = mAdapter.getTag(position);
		String alt = "";
		if (tag != null) {
			alt = tag.getAlt();
		}

		mTvContent.setText((position + 1) + "/" + mAdapter.getCount() + "  " + (TextUtils.isEmpty(alt) ? "" : alt));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	/**
	 * Uses the article's image tags when there are any; otherwise each thumbnail URL is wrapped in
	 * a new ImageTag, keeping thumbnail order.
	 */
	private List<ImageTag> getImageTags(Article article) {
		List<ImageTag> tags = new ArrayList<>();
		if (article.getImageTags() != null && article.getImageTags().size() > 0) {
			tags = article.getImageTags();
		} else {
			for (int i = 0; i < article.getThumbs().size(); i++) {
				tags.add(new ImageTag(article.getThumbs().get(i)));
			}
		}
		return tags;
	}

	/**
	 * Posting a comment needs a logged-in user and a Cyan access token; without them the user goes
	 * to login, and with them empty text only shows a tip.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENTS) {
			loadCommentCount();
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INPUT) {
			String content = data.getStringExtra("key_content");
			if (Application.hasLogin() && CyanSdk.getInstance(Application.instance()) != null && CyanSdk.getInstance(Application.instance()).getAccessToken() != null) {
				if (TextUtils.isEmpty(content)) {
					Application.showToastShort(R.string.tip_please_input_content);
					return;
				}
				submitComment(content);
			} else {
				LoginActivity.goLogin(GalleryDetailActivity.this, true);
			}
		}
	}

	/**
	 * Asks for confirmation before saving; cancel has no listener, so it only dismisses the
	 * dialog.
	 */
	private void handleDownloadImage(final String original) {
		PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(this);
		dialog.setMessage("是否保存图片？");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handleSaveImage(original);
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Runs in three stages. On an io thread it creates the picture folder, names the file from the
	 * URL plus ".jpg" and downloads only if that file is absent (10 s connect, 20 s read). On a
	 * new thread it writes the stream, and on the main thread it toasts based on whether the file
	 * exists.
	 */
	private void handleSaveImage(final String original) {
		final OkHttpClient httpClient = new OkHttpClient().newBuilder()
				.connectTimeout(10000, TimeUnit.MILLISECONDS)
				.readTimeout(20000, TimeUnit.MILLISECONDS).build();

		Observable.just(original).subscribeOn(Schedulers.io()).map(new Func1<String, MixData>() {
			@Override
			public MixData call(String url) {
				MixData resule = new MixData();
				resule.url = url;
				File pictureFolder = new File(Constants.PIC_DIR);
				pictureFolder.mkdirs();
				resule.file = new File(Constants.PIC_DIR, UrlUtils.getNameFromUrl(resule.url) + ".jpg");

				if (resule.file.exists()) {
					return resule;
				}
				try {
					Request request = new Request.Builder().url(original).get().build();
					Response response = httpClient.newCall(request).execute();

					if (response != null && response.isSuccessful()) {
						TLog.log("拉取网络图片成功:" + original);
						resule.is = response.body().byteStream();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return resule;
			}
		}).observeOn(Schedulers.newThread()).map(new Func1<MixData, MixData>() {
			@Override
			public MixData call(MixData mixData) {
				TLog.log("保存图片");
				try {
					FileUtils.writeFile(mixData.file, mixData.is);
					TLog.log("完成图片保存");
				} catch (IOException e) {
					e.printStackTrace();
				}
				return mixData;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MixData>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(MixData result) {
				if (isFinished) {
					return;
				}
				if (result != null && result.file.exists()) {
					Application.showToastShort("图片已保存至：" + result.file.getAbsolutePath());
				} else {
					Application.showToastShort("图片保存失败");
				}
			}
		});

	}

	/**
	 * Carries state between the save stages: the target file, the URL, and the response stream,
	 * which stays null when the file already existed or the download did not succeed.
	 */
	static class MixData {
		public File file;
		public InputStream is;
		public String url;
	}
}
