/*
 * Shows one article in a WebView created at runtime, with an EmojiFragment bar along the bottom
 * for commenting, favoriting, sharing and buying. init reads the Article and the source flags from
 * the intent and builds the views. requestData then loads the page if a URL is already known, asks
 * for the article detail (or, for the V3 source, the coupon detail through the presenter), and
 * loads the comment topic and count from CyanSdk. mArticle, mTopicId and mEmojiFragment are shared
 * by all the async callbacks. Links the page tries to open go through overrideUrlLoading, which
 * handles the app's own schemes and hands everything else to ActivityHelper.goSmartUrl.
 */
package com.ez.android.activity.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.TaobaoHelper;
import com.ez.android.activity.article.view.AHCommentDialog;
import com.ez.android.activity.article.view.ShareTipDialog;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.NonLeakingWebView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.api.result.GetCouponV3DetailResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.emoji.EmojiFragment;
import com.ez.android.event.GoodsFavoriteChangedEvent;
import com.ez.android.model.Article;
import com.ez.android.model.Goods;
import com.ez.android.mvp.article.ArticleDetailPresenter;
import com.ez.android.mvp.article.ArticleDetailPresenterImpl;
import com.ez.android.mvp.article.ArticleDetailView;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.tencent.sonic.sdk.SonicSession;
import com.umeng.socialize.UMShareAPI;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ArticleDetailView so the presenter can deliver coupon results. It implements the
 * EmojiFragment listeners so the bottom bar's send, comment, share, favorite and buy buttons call
 * back into this activity.
 */
public class ArticleDetailActivity extends MBaseActivity<ArticleDetailView, ArticleDetailPresenter> implements ArticleDetailView, EmojiFragment.EmojiTextListener, EmojiFragment.StoreListener, View.OnClickListener {
    private static final String TAG = "ArticleDetail";

    public static final String BUNDLE_KEY_ARTICLE = "BUNDLE_KEY_ARTICLE";

    /**
     * These intent flags choose which detail request sendRequestArticleDetail makes and how the
     * bottom bar is laid out. If several are set, mFromGroupon takes precedence over V2, and V2
     * over V3.
     */
    public static final String BUNDLE_KEY_FROM_STOREBUY = "BUNDLE_KEY_FROM_STOREBUY";
    public static final String BUNDLE_KEY_FROM_GROUPON = "BUNDLE_KEY_FROM_GROUPON";
    public static final String BUNDLE_KEY_FROM_GROUPONV2 = "BUNDLE_KEY_FROM_GROUPONV2";
    public static final String BUNDLE_KEY_FROM_GROUPONV3 = "BUNDLE_KEY_FROM_GROUPONV3";

    /**
     * Formatted with an action name, this gives the prefix that comes before the JSON payload. For
     * example, "gotoEq" yields "enjoyz-api:action=gotoEq&data=", which is 30 characters, so the
     * payload starts at index 30 of the decoded URL.
     */
    private static final String DATA_KEY = "enjoyz-api:action=%s&data=";
    private static final String ENJOYZ_API = "enjoyz-api:";
    private static final String ACTION_KEY = "action=";

    private static final String PLAY_ACTION = "play";

    // 打开装备详情页
    private static final String GO_EQ = "gotoEq";
    // 打开装备评测
    private static final String GO_EVA = "gotoEqEva";
    // 打开装备视频
    private static final String GO_EVIDEO = "gotoEqVideo";
    // 打开装备资讯
    private static final String GO_ENEWS = "gotoEqNews";
    // 打开图片
    private static final String SHOW_IMAGE = "openGallery";

    /**
     * Request code for CommentsActivity. When that activity returns RESULT_OK, the comment count
     * is reloaded.
     */
    private static final int REQUEST_COMMENTS = 1;

    private WebView mWebView;
    private RelativeLayout mWebContainer;
    private PopupWindow mShareTipWindow;

    private ProgressBar progressbar;
    private AHErrorLayout mErrorLayout;

    private Article mArticle;
    private EmojiFragment mEmojiFragment;

    private CyanSdk mCyanSdk;
    /**
     * Set by the loadTopic callback. It stays 0 until that response arrives, so opening the
     * comment list or submitting a comment earlier uses topic 0.
     */
    protected long mTopicId;
    private View mRoot;
    private boolean mFromStoreBuy;
    private boolean mFromGroupon;
    private boolean mFromGrouponV2;
    private boolean mFromGrouponV3;
    /**
     * True when the intent's article is missing its URL, source URL or share URL. In that case the
     * detail response runs loadOtherData again with the server's article, which has the source URL
     * the comment calls need.
     */
    private boolean mNeedGetUrl;
    private SonicSession sonicSession;
    private boolean isFinished;
    private View line;
    private String mShareUrl;
    private Dialog mShareTipDialog;

    /**
     * Copies the page and share URLs from the coupon result into the current article. The page is
     * loaded only if there was no URL before this call, so a page already loaded by requestData is
     * not loaded a second time. When mArticle is null, loadData returns at once.
     */
    @Override
    public void executeOnLoadCouponV3Detail(GetCouponV3DetailResult result) {
        boolean hasUrl = mArticle != null && !TextUtils.isEmpty(mArticle.getUrl());
        if (mArticle != null) {
            mArticle.setUrl(result.getUrl());
            mArticle.setShareUrl(result.getShare_url());
        }
        if (!hasUrl) {
            loadData();
        }
    }

    /**
     * Tracks whether the current page load failed. The error flag is cleared when a page starts,
     * set on any received error, and read when the page finishes to show or hide the error layout.
     */
    class SampleWebViewClient extends WebViewClient {

        private boolean error;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads send the URL through overrideUrlLoading first and then to goSmartUrl.
            // Each returns true, so the WebView never follows a clicked link itself. Below
            // LOLLIPOP this overload falls back to the default behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (overrideUrlLoading(url)) {
                    return true;
                }
                ActivityHelper.goSmartUrl(ArticleDetailActivity.this, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (overrideUrlLoading(url)) {
                return true;
            }
            ActivityHelper.goSmartUrl(ArticleDetailActivity.this, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            error = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The error layout appears only after the page finishes. A failed load therefore shows
            // NETWORK_ERROR, and its click listener (set in init) calls refresh(true) to retry.
            if (mErrorLayout != null) {
                if (error) {
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                } else {
                    mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            error = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * True while an HTML5 video is shown full screen. onBackPressed checks it so Back leaves full
     * screen instead of closing the activity.
     */
    private boolean isH5VideoFullScreen = false;

    /**
     * Drives the progress bar and moves page video into and out of a full-screen container
     * attached to the window's decor view.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar == null) {
                return;
            }
            progressbar.setProgress(newProgress);

            // The bar hides at 100. Any lower value shows it again, so a later navigation brings
            // the bar back after an earlier load finished.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        public View getVideoLoadingProgressView() {
            return new ProgressBar(ArticleDetailActivity.this);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is shown at a time. A second request is refused at once by
            // telling its callback the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomViewCallback = callback;
            mOriginalOrientation = getRequestedOrientation();

            // The container is added to the decor view rather than the layout, so it covers the
            // toolbar and the bottom bar as well as the page.
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();

            mFullscreenContainer = new FrameLayout(ArticleDetailActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFullscreenContainer.addView(view, params);

            decor.addView(mFullscreenContainer, params);

            mCustomView = view;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Re-sends this activity's own intent through the application context with the flag
            // bits given here. What that does depends on those flags and how the activity is
            // declared.
            Intent intent = getIntent();
            intent.addFlags(269500416);
            getApplicationContext().startActivity(intent);
            isH5VideoFullScreen = true;
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is showing. This lets onBackPressed call it
            // directly.
            if (mCustomView == null) {
                return;
            }

            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer.removeAllViews();
            mFullscreenContainer = null;

            // Always goes back to portrait when leaving full screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mCustomView = null;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The WebView is told the view is hidden only after the container has been removed and
            // the window flags restored.
            mCustomViewCallback.onCustomViewHidden();
            isH5VideoFullScreen = false;
        }
    };

    protected FrameLayout mFullscreenContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;

    @Override
    protected void onResume() {
        // WebView.onResume and onPause exist from API 11, which is why both are version-checked.
        // Pausing stops page timers and media while the activity is not in front.
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onResume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isFinished = true;
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onPause();
            }
            mWebView.stopLoading();
            // The WebView is removed from its container before destroy(). After destroy() the
            // field is cleared so no later code uses the dead view.
            mWebContainer.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            System.gc();
        }
        if (mShareTipWindow != null && mShareTipWindow.isShowing()) {
            mShareTipWindow.dismiss();
        }
        if (mCyanSdk != null) {
            mCyanSdk = null;
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to UMShareAPI so the share library can finish shares that returned
        // through another app. Only after that does the comment-list result refresh the count.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMMENTS:
                    loadCommentCount();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only http and https URLs, as checked by URLUtil.isNetworkUrl, are loaded into the
        // existing WebView. Other intents are ignored here.
        if (intent != null && intent.getData() != null) {
            String newUrl = intent.getData().toString();
            if (mWebView != null && URLUtil.isNetworkUrl(newUrl)) {
                mWebView.loadUrl(newUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The emoji fragment gets first chance to handle Back and returns true when it used the
        // key. Next, full-screen video is closed. Only after both does the activity go back.
        // mEmojiFragment must already be set by init.
        if (!mEmojiFragment.onBackPressed()) {
            if (isH5VideoFullScreen) {
                mWebChromeClient.onHideCustomView();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @NonNull
    public ArticleDetailPresenter createPresenter() {
        return new ArticleDetailPresenterImpl();
    }

    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);
        // The toolbar's own back icon goes through onBackPressed, so it follows the same order as
        // the hardware key.
        toolbar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        updateShareCoins();
    }

    /**
     * The toast reflects the state before the toggle. If the article was a favorite, "cancelled"
     * is shown and the flag becomes false. The new state is then pushed to the bottom bar and
     * broadcast as GoodsFavoriteChangedEvent so other screens can update.
     */
    private AsyncHttpResponseHandler mFavoriteHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            if (mArticle.isFavorite()) {
                Application.showToastShort("已取消收藏");
            } else {
                Application.showToastShort("收藏成功");
            }
            mArticle.setFavorite(!mArticle.isFavorite());

            mEmojiFragment.setFavoriteState(mArticle.isFavorite());
            hideWaitDialog();

            EventBus.getDefault().post(new GoodsFavoriteChangedEvent(mArticle.getId(), mArticle.isFavorite()));
        }

        @Override
        public void onFailure(Throwable e, ApiResponse response) {
            e.printStackTrace();
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            LoginActivity.goLogin(ArticleDetailActivity.this, true);
        }
    };

    /**
     * hasUrl is read before mArticle is replaced by the server's copy. If the intent's article
     * already had a URL, requestData has loaded the page and it is not loaded again. If it had
     * none, the page loads now from the new article.
     */
    private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            boolean hasUrl = mArticle != null && !TextUtils.isEmpty(mArticle.getUrl());
            // The parcelled article from the intent is discarded here. Every later read of
            // mArticle sees the server data.
            mArticle = Article.make((JSONObject) response.getData());
            mArticle.isFavorite();

            if (!hasUrl) {
                loadData();
            }
            if (mNeedGetUrl) {
                loadOtherData();
            }
            mEmojiFragment.setFavoriteState(mArticle.isFavorite());

            // Coupon info is pushed to the bottom bar only when the response includes it.
            // onBuyClickV2 reads the same object for the V2 source.
            if (mArticle.getCouponInfo() != null) {
                mEmojiFragment.setCouponInfo(mArticle.getCouponInfo());
            }
        }

        @Override
        public void onFailure(Throwable e, ApiResponse response) {
            e.printStackTrace();
        }
    };

    /**
     * Needs mArticle. The first thumbnail, if any, becomes the share image. Logged-in users share
     * right away. Others see a dialog with a choice to share anyway or to log in. Share success is
     * reported to the presenter only when logged in.
     */
    private void handleShare() {
        if (mArticle != null) {
            String thumbUrl = null;
            if (mArticle.getThumbs() != null && mArticle.getThumbs().size() > 0) {
                thumbUrl = mArticle.getThumbs().get(0);
            }
            final ShareHelper mShareHelper = new ShareHelper(this, mArticle.getTitle(),
                    mArticle.getShareUrl(), mArticle.getTitle(), thumbUrl, new ShareHelper.OnShareCallBack() {
                @Override
                public void onShareSuccess(int type, boolean success) {
                    TLog.error("Share", "分享成功:" + success);
                    if (Application.hasLogin()) {
                        presenter.requestShareSuccess(mArticle, success);
                    }
                }
            });

            if (Application.hasLogin()) {
                mShareHelper.setShareContent(mArticle.getTitle());
                mShareHelper.setShareTitle(mArticle.getTitle());
                mShareHelper.setShareUrl(mArticle.getShareUrl());
                mShareHelper.share();
                EventHelper.onEvent(this, "SHARE_ARTICLE_CLICK");
            } else {
                PinterestDialog pinterestDialogCancelable = DialogHelper.getPinterestDialogCancelable(this);
                pinterestDialogCancelable.setMessage(R.string.share_app_message);
                pinterestDialogCancelable.setNegativeButton(R.string.share_anyway, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mShareHelper.share();
                    }
                });
                pinterestDialogCancelable.setPositiveButton(R.string.dialog_login_now, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoginActivity.goLogin(ArticleDetailActivity.this, false);
                    }
                });
                pinterestDialogCancelable.show();
            }
        }
    }

    /**
     * Only logs the URL and records an event. Nothing is played here.
     */
    private void playVideo(String url) {
        TLog.log(TAG, "play video:" + url);
        EventHelper.onEvent(this, "ARTICLE_DETAIL_PLAY_VIDEO");
    }

    // 评论列表
    private void handleGoCommentList() {
        // Passes the current mTopicId under "bundle_key_ids". If the comment list returns
        // RESULT_OK, onActivityResult reloads the count.
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("bundle_key_ids", mTopicId);
        startActivityForResult(intent, REQUEST_COMMENTS);
        EventHelper.onEvent(this, "ARTICLE_DETAIL_COMMENT");
    }

    /**
     * Sends the wanted new state: 1 to add when the article is not a favorite, 0 to remove it. The
     * local flag changes only when mFavoriteHandler gets a success, so a failed request leaves it
     * as it was.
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
            LoginActivity.goLogin(this, true);
        }
    }

    /**
     * Reads the count and money fields from the share reward response. When both are 0, only a
     * toast is shown.
     */
    private ApiResponseHandler mShareHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            super.onRealSuccess(response);
            JSONObject data = (JSONObject) response.getData();
            final int count = data.optInt("count");
            final int money = data.optInt("money");
            if (count == 0 && money == 0) {
                Application.showToast(R.string.tip_share_count_zero);
            } else {
                // When the activity is visible, the dialog is posted after 200 ms, otherwise after
                // 1000 ms. Visibility is checked again when the Runnable runs, so no dialog opens
                // over another screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            ShareTipDialog dialog = new ShareTipDialog(ArticleDetailActivity.this);
                            dialog.setCoins(money);
                            dialog.show();
                        }
                    }
                }, isVisible() ? 200 : 1000);
                Application.updateEZ2User(data.optInt("ezb"));
            }

            // Stores the count from the response whether or not a reward was given.
            Application.setShareLessCount(count);
            updateShareCoins();
        }

        @Override
        public void onFailure(Throwable e, ApiResponse response) {
            super.onFailure(e, response);
            e.printStackTrace();
        }
    };

    private void updateShareCoins() {
        if (Application.hasLogin() && Application.getShareLessCount() <= 0) {
            Application.getShareLessCount();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setActionBarTitle("详情");

        Intent intent = getIntent();
        if (intent != null) {
            mArticle = intent.getParcelableExtra(BUNDLE_KEY_ARTICLE);

            mFromStoreBuy = intent.getBooleanExtra(BUNDLE_KEY_FROM_STOREBUY, false);
            mFromGroupon = intent.getBooleanExtra(BUNDLE_KEY_FROM_GROUPON, false);
            mFromGrouponV2 = intent.getBooleanExtra(BUNDLE_KEY_FROM_GROUPONV2, false);
            mFromGrouponV3 = intent.getBooleanExtra(BUNDLE_KEY_FROM_GROUPONV3, false);
        }

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mRoot = findViewById(R.id.root);
        line = findViewById(R.id.bottom_line);

        mWebContainer = (RelativeLayout) findViewById(R.id.webContainer);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });
        // The WebView is built in code and inserted at index 0 of the RelativeLayout, so it lies
        // under the container's other children.
        mWebView = new NonLeakingWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebContainer.addView(mWebView, 0, layoutParams);

        mEmojiFragment = new EmojiFragment();
        mEmojiFragment.setEmojiTextListener(this);
        mEmojiFragment.setStoreListener(this);
        // commitAllowingStateLoss lets the bottom bar be attached even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_bottom, mEmojiFragment).commitAllowingStateLoss();

        mEmojiFragment.setStoreBuyDisplayMode(mFromStoreBuy || mFromGroupon);
        mEmojiFragment.setStoreBuyDisplayModeV2(mFromGrouponV2 || mFromGrouponV3);
        mEmojiFragment.setHideBuyFavorite(mFromGrouponV3);
        // If CyanSdk cannot be created, mCyanSdk stays null. The topic and comment-count loaders
        // then return early, and sending a comment leads to the login screen.
        try {
            mCyanSdk = CyanSdk.getInstance(this);
        } catch (Exception e) {

        }

        // Any one missing URL is enough to set the flag, including when there is no article at
        // all.
        if (mArticle == null || TextUtils.isEmpty(mArticle.getUrl()) || TextUtils.isEmpty(mArticle.getSourceUrl()) || TextUtils.isEmpty(mArticle.getShareUrl())) {
            mNeedGetUrl = true;
        } else {
            mNeedGetUrl = false;
        }

        if (mArticle != null) {
            mShareUrl = mArticle.getShareUrl();
        }

        // Starts the first load. The error layout's click handler uses the same call to retry.
        refresh(true);
    }

    /**
     * An empty vid is ignored after logging.
     */
    private void playInnerYouKuVideo(String vid) {
        TLog.log(TAG, "play you ku video:" + vid);
        if (!TextUtils.isEmpty(vid)) {
            PlayVideoActivity.playVideo(this, vid);
        }
    }

    /**
     * Order matters: the page loads first with whatever URL the intent supplied, then the detail
     * request, then the comment topic and count. sendRequestArticleDetail reads mArticle's ids, so
     * a non-null article is required.
     */
    @Override
    protected void requestData(int startPos, boolean refresh, boolean clearCache) {
        super.requestData(startPos, refresh, clearCache);
        loadData();
        sendRequestArticleDetail();
        loadOtherData();
    }

    /**
     * Both CyanSdk calls are made only when the article has a source URL. Without one they wait
     * until the detail response arrives.
     */
    private void loadOtherData() {
        if (mArticle != null) {
            if (!TextUtils.isEmpty(mArticle.getSourceUrl())) {
                loadTopic();
                loadCommentCount();
            }
        }
    }

    /**
     * Groupon, V2 and the default path all reply to mDetailHandler. V3 goes through the presenter
     * and replies to executeOnLoadCouponV3Detail, which sets only the URLs and not the favorite or
     * coupon state.
     */
    private void sendRequestArticleDetail() {
        if (mFromGroupon) {
            ArticleApi.getGrouponArticleDetail(mArticle.getId(), mArticle.getCatId(), mDetailHandler);
        } else if (mFromGrouponV2) {
            ArticleApi.getGrouponArticleDetailV2(mArticle.getId(), mArticle.getCatId(), mDetailHandler);
        } else if (mFromGrouponV3) {
            presenter.requestCouponV3Detail(mArticle.getNumiid());
        } else {
            ArticleApi.getArticleDetail(mArticle.getId(), mArticle.getCatId(), mDetailHandler);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebview(WebView webView) {
        webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new SampleWebViewClient());
        webView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * Loads the CyanSdk topic for this article, keyed by topic source id and source URL. The
     * category is sent as "content_" plus catId, for example "content_5" for catId 5. The returned
     * topic_id becomes mTopicId, which comments and the comment list use.
     */
    private void loadTopic() {
        if (mCyanSdk == null || mArticle == null) {
            return;
        }
        try {
            mCyanSdk.loadTopic(mArticle.getTopicSourceId(), mArticle.getSourceUrl(),
                    mArticle.getTitle(), "content_" + mArticle.getCatId(), 1, 1, null, 1, 1,
                    new CyanRequestListener<TopicLoadResp>() {
                        @Override
                        public void onRequestSucceeded(TopicLoadResp resp) {
                            TLog.log("" + resp);
                            mTopicId = resp.topic_id;
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            TLog.log("" + e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void submitComment(String summary) {
        // Sending needs a login, a logged-in user object and a CyanSdk access token. If any is
        // missing, the login screen opens. The user id is sent as a decimal string.
        if (!Application.hasLogin() || Application.getLoginUser() == null || mCyanSdk == null || mCyanSdk.getAccessToken() == null) {
            LoginActivity.goLogin(this, true);
            return;
        }
        try {
            showWaitDialog(R.string.progress_submitting);
            mCyanSdk.submitComment(mTopicId, summary, 0, "", 43, 5.0f, Application.getLoginUser().getId() + "",
                    new CyanRequestListener<SubmitResp>() {

                        // On success the input is cleared and the count reloaded. On failure the
                        // SDK's error message is shown. The wait dialog is hidden in both cases.
                        @Override
                        public void onRequestSucceeded(SubmitResp resp) {
                            TLog.log("" + resp);
                            Application.showToastShort(R.string.tip_comment_success);
                            mEmojiFragment.reset();
                            loadCommentCount();
                            hideWaitDialog();
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            TLog.log("" + e);
                            Application.showToastShort(e.error_msg);
                            hideWaitDialog();
                        }
                    });
            EventHelper.onEvent(this, "ARTICLE_DETAIL_SEND_COMMENT");
        } catch (CyanException e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

    private void loadCommentCount() {
        if (mCyanSdk == null || mArticle == null) {
            return;
        }
        try {
            // The count is keyed by topic source id and the article's page URL, while loadTopic
            // uses the source URL. The result goes straight to the bottom bar.
            mCyanSdk.getCommentCount(mArticle.getTopicSourceId(), mArticle.getUrl(), 0, new CyanRequestListener<TopicCountResp>() {

                @Override
                public void onRequestSucceeded(TopicCountResp resp) {
                    TLog.log("" + resp);
                    mEmojiFragment.setCommentCount(resp.count);
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    TLog.log("" + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an article URL. Flags are appended with "&", so the URL is expected to
     * have a query already. For example, "…?id=3" on mobile data with Wi-Fi-only images and night
     * mode becomes "…?id=3&smallpic=1&night=1".
     */
    private void loadData() {
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getUrl())) {
            String articleUrl = mArticle.getUrl();
            if (!TDevice.isWifiOpen() && !Application.isWifiImageEnable()) {
                articleUrl += "&smallpic=1";
            }

            if (SkinsUtil.isNightMode()) {
                articleUrl += "&night=1";
            }
            TLog.log(TAG, "article url：" + articleUrl);
            // Each load gets a new SampleWebViewClient, so its error flag starts clear.
            mWebView.setWebViewClient(new SampleWebViewClient());
            mWebView.setWebChromeClient(mWebChromeClient);
            WebSettings mWebSetting = null;
            mWebSetting = mWebView.getSettings();
            // JavaScript is enabled for each load. On LOLLIPOP and later, mixed content is also
            // allowed.
            mWebSetting.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebSetting.setAllowContentAccess(true);
            mWebSetting.setDatabaseEnabled(true);
            mWebSetting.setDomStorageEnabled(true);
            mWebSetting.setAppCacheEnabled(true);
            mWebSetting.setSavePassword(false);
            mWebSetting.setSaveFormData(false);
            mWebSetting.setUseWideViewPort(true);
            mWebSetting.setLoadWithOverviewMode(true);

            if (mWebView != null) {
                mWebView.loadUrl(articleUrl);
            }
        }
    }

    /**
     * Only the favorite view is handled. Every other click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_favorite) {
            handleFavorite();
        }
    }

    @Override
    public void onSendClick(String summary) {
        // Uses the same login rule as submitComment. Empty text puts focus back in the input and
        // shows a hint instead of sending.
        if (Application.hasLogin() && mCyanSdk != null && mCyanSdk.getAccessToken() != null) {
            if (TextUtils.isEmpty(summary)) {
                mEmojiFragment.requestFocusInput();
                Application.showToastShort(R.string.tip_please_input_content);
                return;
            }
            submitComment(summary);
        } else {
            LoginActivity.goLogin(this, true);
        }
    }

    /**
     * Returns true when the URL was handled here. False lets the caller pass it to goSmartUrl. The
     * scheme checks use the raw URL, while the enjoyz-api parsing uses the URL-decoded text.
     */
    private boolean overrideUrlLoading(String url) {
        String decodedUrl = URLDecoder.decode(url);
        TLog.log(TAG, "shouldOverrideUrlLoading:" + decodedUrl);

        Uri uri = Uri.parse(url);
        // When the package checked here is installed, links with the "tbopen" scheme are consumed
        // and nothing is opened.
        if (TDevice.isPackageExist("com.taobao.taobao")) {
            if ("tbopen".equals(uri.getScheme())) {
                return true;
            }
        }

        if ("enjoyz".equals(uri.getScheme())) {
            TLog.log(TAG, "path->" + uri.getPath());
            // For "/groupitem", both id and cid must be present. They build an Article with action
            // 8 for goSmartArticle. The link counts as handled even if one is missing, and other
            // enjoyz paths fall through.
            if (uri.getPath().equals("/groupitem")) {
                String id = uri.getQueryParameter("id");
                String cid = uri.getQueryParameter("cid");
                TLog.error(TAG, "id->" + id + " cid=" + cid);
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(cid)) {
                    Article article = new Article();
                    article.setAction(8);
                    article.setCatId(Integer.parseInt(cid));
                    article.setId(Integer.parseInt(id));
                    ActivityHelper.goSmartArticle(this, article);
                }
                return true;
            }
        }

        if (decodedUrl.startsWith(ENJOYZ_API)) {
            // Finds the action name. For example, "enjoyz-api:action=gotoEq&data={"id":12}"
            // becomes "action=gotoEq&data=…" after the prefix. Splitting on "&" gives
            // "action=gotoEq", and dropping "action=" leaves "gotoEq". Only the first piece is
            // used, so an "&" inside the JSON does not change the action.
            String action = decodedUrl.substring(ENJOYZ_API.length());
            String[] split = action.split("&");
            action = split[0].substring(ACTION_KEY.length());

            // The "url" field is passed to playVideo, which only logs it. Bad JSON is logged and
            // the link is still treated as handled.
            if (PLAY_ACTION.equals(action)) {
                try {
                    int offset = String.format(DATA_KEY, PLAY_ACTION).length();
                    String data = decodedUrl.substring(offset);
                    JSONObject object = new JSONObject(data);
                    String url2 = object.optString("url");
                    playVideo(url2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EQ.equals(action)) {
                try {
                    int offset = String.format(DATA_KEY, GO_EQ).length();
                    String data = decodedUrl.substring(offset);
                    TLog.log(TAG, "action:" + action + " data:" + data);
                    JSONObject object = new JSONObject(data);
                    int id = object.getInt("id");
                    Goods goods = new Goods();
                    goods.setId(id);
                    EquipmentDetailActivity.showDetail(this, goods);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EVA.equals(action)) {
                try {
                    int offset = String.format(DATA_KEY, GO_EVA).length();
                    String data = decodedUrl.substring(offset);
                    TLog.log(TAG, "action:" + action + " data:" + data);
                    JSONObject object = new JSONObject(data);
                    int id = object.getInt("id");
                    Goods goods = new Goods();
                    goods.setId(id);
                    EquipmentDetailActivity.showDetail(this, goods, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EVIDEO.equals(action)) {
                try {
                    int offset = String.format(DATA_KEY, GO_EVIDEO).length();
                    String data = decodedUrl.substring(offset);
                    TLog.log(TAG, "action:" + action + " data:" + data);
                    JSONObject object = new JSONObject(data);
                    int id = object.getInt("id");
                    Goods goods = new Goods();
                    goods.setId(id);
                    EquipmentDetailActivity.showDetail(this, goods, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_ENEWS.equals(action)) {
                try {
                    int offset = String.format(DATA_KEY, GO_ENEWS).length();
                    String data = decodedUrl.substring(offset);
                    TLog.log(TAG, "action:" + action + " data:" + data);
                    JSONObject object = new JSONObject(data);
                    int id = object.getInt("id");
                    Goods goods = new Goods();
                    goods.setId(id);
                    EquipmentDetailActivity.showDetail(this, goods, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (SHOW_IMAGE.endsWith(action)) {
                try {
                    int offset = String.format(DATA_KEY, SHOW_IMAGE).length();
                    String data = decodedUrl.substring(offset);
                    JSONObject object = new JSONObject(data);
                    String imgSrc = object.getString("src");
                    ImagePreviewActivity.showImage(this, object.optInt("catid"), object.optInt("id"), imgSrc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

        } else if (decodedUrl.startsWith("enjoyz:///play/")) {
            TLog.log(TAG, "try play");
            int offset = "enjoyz:///play/".length();
            final String vid = decodedUrl.substring(offset);

            // Asks for confirmation only when on mobile data, meaning no Wi-Fi but internet
            // available. With Wi-Fi, or with no connection at all, it plays directly.
            if (!TDevice.isWifiOpen() && TDevice.hasInternet()) {
                new AlertDialog.Builder(ArticleDetailActivity.this, R.style.Widget_Dialog)
                        .setMessage("正在使用流量播放是否继续？")
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        playInnerYouKuVideo(vid);
                    }
                }).show();
            } else {
                playInnerYouKuVideo(vid);
            }
            return true;
        } else {
            TLog.log(TAG, "other...");
        }
        // Reached for unmatched schemes and also for enjoyz-api actions not listed above, so both
        // go on to goSmartUrl.
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    // 评论
    @Override
    public void onPublishComment() {
        AHCommentDialog dialog = new AHCommentDialog(this);
        dialog.setDialogListener(new AHCommentDialog.DialogListener() {

            @Override
            public void sendOnClick(String str) {
                submitComment(str);
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismiss() {

            }
        });
        dialog.show();
    }

    // 购买
    @Override
    public void onBuyClick() {
        if (mArticle == null) {
            return;
        }

        // For the two link types checked here, the item page opens through TaobaoHelper using the
        // isv and link codes. Any other redirect opens its link through goSmartUrl. Without a
        // redirect, nothing happens.
        if (mArticle != null && mArticle.getRedirect() != null) {
            if ("taobao".equals(mArticle.getRedirect().getLink_type()) || "tmall".equals(mArticle.getRedirect().getLink_type())) {
                TaobaoHelper.showItemDetailPage(this, mArticle.getRedirect().getIsv_code(), mArticle.getRedirect().getLink_code());
            } else {
                ActivityHelper.goSmartUrl(this, mArticle.getRedirect().getLink());
            }
        }
    }

    // 购买
    @Override
    public void onBuyClickV2(boolean forCoupon) {
        if (mArticle == null) {
            return;
        }

        // For V3, the coupon button uses the coupon click URL the presenter received, which is
        // skipped until it arrives. The item button uses the article's numiid. V2 reads both links
        // from the article's coupon info. Other sources do nothing.
        if (mFromGrouponV3) {
            if (forCoupon) {
                if (presenter.getCouponV3() != null) {
                    TaobaoHelper.showLink(this, presenter.getCouponV3().getCoupon_click_url());
                }
            } else {
                TaobaoHelper.showItemDetailPage(this, "" + mArticle.getNumiid());
            }
        } else if (mFromGrouponV2) {
            if (mArticle.getCouponInfo() != null) {
                TaobaoHelper.showLink(this, forCoupon ? mArticle.getCouponInfo().getCoupon_url() : mArticle.getCouponInfo().getUrl());
            }
        }
    }

    @Override
    public void onCommentClick() {
        handleGoCommentList();
    }

    @Override
    public void onShareClick() {
        handleShare();
    }

    @Override
    public void onFavoriteClick() {
        handleFavorite();
    }

    @Override
    public ViewGroup getRootView() {
        // Looks up the same root view as mRoot each time it is called.
        return (ViewGroup) findViewById(R.id.root);
    }

    @Override
    protected boolean hasBackButton() {
        // Returns false because the custom toolbar's own back icon, wired in initActionBar,
        // provides back navigation.
        return false;
    }
}
