/*
 * Shows one video article as three parts: an embedded player for its video, a WebView for the
 * article page, and a bottom bar for comments, favorites and sharing. init builds the player, the
 * WebView and the EmojiFragment, reads the Article from the intent and calls refresh. When
 * requestData runs with an article, it loads the page URL, fetches the article detail and loads
 * the comment topic and count from the Cyan SDK. The page talks back through navigation URLs,
 * which overrideUrlLoading intercepts, and through the "accessor" JavaScript object, which can
 * switch the orientation. mArticle is shared by every handler and is replaced by the server copy
 * once the detail request succeeds. Every lifecycle callback is forwarded to the YoukuPlayer.
 */
package com.ez.android.activity.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.emoji.EmojiFragment;
import com.ez.android.event.GoodsFavoriteChangedEvent;
import com.ez.android.model.Article;
import com.ez.android.model.Goods;
import com.ez.android.mvp.article.VideoDetailPresenter;
import com.ez.android.mvp.article.VideoDetailPresenterImpl;
import com.ez.android.mvp.article.VideoDetailView;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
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
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoQuality;
import com.youku.cloud.player.YoukuPlayer;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends MBaseActivity<VideoDetailView, VideoDetailPresenter> implements VideoDetailView, EmojiFragment.EmojiTextListener, View.OnClickListener, EmojiFragment.StoreListener {
    private static final String TAG = "Video";
    /**
     * 传递过来的 Article
     */
    public static final String BUNDLE_KEY_ARTICLE = "bundle_key_article";

    /**
     * Command URLs sent by the page start with this prefix; with ACTION_KEY and DATA_KEY the full
     * shape is enjoyz-api:action=<name>&data=<json>.
     */
    private static final String ENJOYZ_API = "enjoyz-api:";

    private static final String ACTION_KEY = "action=";

    /**
     * Template for the text that comes before a command's JSON payload, so the length of the
     * formatted text is the index where the payload starts. For gotoEq the formatted text
     * enjoyz-api:action=gotoEq&data= has 11+7+6+6 = 30 characters, so the JSON begins at index 30.
     */
    private static final String DATA_KEY = ENJOYZ_API + ACTION_KEY + "%s&" + "data=";

    /**
     * Action names that overrideUrlLoading compares against the text between "action=" and the
     * first '&'.
     */
    private static final String PLAY_ACTION = "play";

    private static final String GO_EQ = "gotoEq";
    private static final String GO_EVA = "gotoEqEva";
    private static final String GO_EVIDEO = "gotoEqVideo";
    private static final String GO_ENEWS = "gotoEqNews";

    private static final String SHOW_IMAGE = "openGallery";

    private WebView mWebView;
    private Article mArticle;

    /**
     * Request code for CommentsActivity; a RESULT_OK reply with this code reloads the comment
     * count.
     */
    private static final int REQUEST_COMMENTS = 0x01;

    /**
     * Stays null if CyanSdk.getInstance throws in init, so every Cyan call first checks it for
     * null.
     */
    private CyanSdk mCyanSdk;

    /**
     * 相关的 topic ID
     */
    private long mTopicId;

    private RelativeLayout mWebContainer;
    private ProgressBar progressbar;

    private EmojiFragment mEmojiFragment;
    private View bottomView;
    private View bottomLine;
    private AHErrorLayout mErrorLayout;
    private ShareHelper mShareHelper;
    private View mRoot;

    private PopupWindow mShareTipWindow;
    private Dialog mShareTipDialog;

    /**
     * Main-thread handler. JavaScript interface callbacks post their UI work here.
     */
    private Handler mBaseHandler = new Handler();

    /**
     * 是否需要调用 getter URL 的 API，如果 intent 中包含了全部的 url 字段，就不需要调用 getter API
     */
    private boolean mNeedGetUrl = true;

    /**
     * Set once the page calls accessor.changeValue. After that, pause and back send
     * javascript:onNormalScreen() to the page while the screen is landscape on API 19+.
     */
    private boolean mFullScreenCompat;

    /**
     * Completes a favorite toggle. The local flag changes only after the server accepts the
     * request, so a failed request leaves the bar unchanged.
     */
    private AsyncHttpResponseHandler mFavoriteHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            // The toast is picked from the state before the toggle: if the article was a favorite,
            // the request removed it.
            if (mArticle.isFavorite()) {
                Application.showToastShort("已取消收藏");
            } else {
                Application.showToastShort("收藏成功");
            }
            mArticle.setFavorite(!mArticle.isFavorite());
            mEmojiFragment.setFavoriteState(mArticle.isFavorite());
            hideWaitDialog();

            // Broadcasts the new state keyed by article id, so other screens listening on the
            // EventBus can update.
            EventBus.getDefault().post(new GoodsFavoriteChangedEvent(mArticle.getId(), mArticle.isFavorite()));
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

        // An expired token sends the user to login instead of showing an error.
        @Override
        public void onTokenExpire(ApiResponse apiResponse) {
            LoginActivity.goLogin(VideoDetailActivity.this, true);
        }
    };

    /**
     * Handles the full article detail. It replaces the intent's Article with the server copy and
     * refreshes everything derived from it.
     */
    private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            mArticle = Article.make((JSONObject) response.getData());
            mArticle.isFavorite();
            // When the intent lacked a link, the first loadOtherData call in requestData may have
            // returned early on an empty source URL. This retries the topic and comment count with
            // the server's links.
            if (mNeedGetUrl) {
                loadOtherData();

            }

            // Content, title and share URL overwrite the intent-based values ShareHelper was built
            // with in init.
            mShareHelper.setShareContent(mArticle.getTitle());
            mShareHelper.setShareTitle(mArticle.getTitle());
            mShareHelper.setShareUrl(mArticle.getShareUrl());

            mEmojiFragment.setFavoriteState(mArticle.isFavorite());
            TLog.error(TAG, mArticle.getVideoLink().getLink());

            // The first thumbnail becomes the preview image only when the list has one and it is
            // not empty.
            if (mArticle.getThumbs().size() > 0 && !TextUtils.isEmpty(mArticle.getThumbs().get(0))) {
                ImageDisplay.display(mIvPreview, mArticle.getThumbs().get(0));
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
        }
    };

    /**
     * Handles the reward reply after a share. count is stored as the remaining share count; money
     * is the coin amount shown in the dialog.
     */
    private ApiResponseHandler mShareHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            super.onRealSuccess(response);
            JSONObject data = (JSONObject) response.getData();
            int count = data.optInt("count");
            final int money = data.optInt("money");
            // Zero count and zero money only shows a tip toast; no dialog opens and the user's ezb
            // is not updated.
            if (count == 0 && money == 0) {
                Application.showToast(R.string.tip_share_count_zero);
            } else {
                // The dialog opens 200 ms later if the screen is visible now, otherwise 1000 ms
                // later. Visibility is checked again when the delay ends, so no dialog opens over
                // another screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoDetailActivity.this.isVisible()) {
                            ShareTipDialog dialog = new ShareTipDialog(VideoDetailActivity.this);
                            dialog.setCoins(money);
                            dialog.show();
                        }
                    }
                }, VideoDetailActivity.this.isVisible() ? 200L : 1000L);
                Application.updateEZ2User(data.optInt("ezb"));
            }
            // Runs on both branches, so the remaining share count is always stored.
            Application.setShareLessCount(count);
            updateShareCoins();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            super.onFailure(error, response);
            error.printStackTrace();
        }
    };

    /**
     * The embedded player. It is created in init and forwarded every lifecycle callback from
     * onCreate to onDestroy.
     */
    protected YoukuPlayer player;
    /**
     * Full-screen holder for an HTML5 video from the page; non-null only while onShowCustomView
     * has one shown.
     */
    protected FrameLayout mFullscreenContainer;
    /**
     * Normal and full-screen holders for the embedded player; MyPlayerListener moves the player
     * between them when the screen mode changes.
     */
    protected ViewGroup mPlayerContainerViewNormal;
    protected ViewGroup mPlayerContainerViewFull;

    /**
     * A new wake lock is acquired on every resume and released on every pause, so one lock is held
     * while the screen is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;
    @BindView(R.id.iv_preview)
    ImageView mIvPreview;

    @BindView(R.id.pb_video)
    ProgressBar mPbVideo;
    @BindView(R.id.rl_preview)
    RelativeLayout mRlPreview;

    /**
     * The page's full-screen video view and its callback. A non-null mCustomView means one is
     * already shown, so a second request is refused.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resumes the WebView, keeps the screen bright with a wake lock tagged TAG, then resumes the
     * player.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.acquire();
        player.onResume();

        super.onResume();
    }

    @Override
    public void onPause() {
        // If the page switched to landscape through the accessor, it is told to return to normal
        // screen before the WebView pauses, so its layout matches when it comes back.
        if (mWebView != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT >= 19 && mFullScreenCompat) {
            mWebView.loadUrl("javascript:onNormalScreen()");
        }
        if (mWebView != null && Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        player.onPause();
        super.onPause();
    }

    /**
     * Tears down the WebView in order: pause, stop loading, detach it from its container, drop its
     * children, then destroy it and clear the field. The null check makes a repeat call skip this
     * block.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onPause();
            }
            mWebView.stopLoading();
            mWebContainer.removeAllViews();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            System.gc();
        }

        // The share tip popup is closed before the window goes away.
        if (mShareTipWindow != null && mShareTipWindow.isShowing()) {
            mShareTipWindow.dismiss();
        }

        player.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Back is handled in priority order: page-driven landscape, then the emoji panel, then HTML5
     * full-screen video, then the player's full screen, and only then the default finish.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT >= 19 && mFullScreenCompat) {
            mWebView.loadUrl("javascript:onNormalScreen()");
            return;
        }
        // The fragment's onBackPressed returning true means it consumed the press, so nothing else
        // runs.
        if (!mEmojiFragment.onBackPressed()) {
            if (mIsH5VideoFullScreen) {
                mWebChromeClient.onHideCustomView();
                return;
            }
            if (player.isFullScreen()) {
                player.setFullScreen(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        player.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        player.onWindowFocusChanged(hasFocus);
    }

    @Override
    @NonNull
    public VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenterImpl();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void onBuyClickV2(boolean clicked) {

    }

    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);
        updateShareCoins();
    }

    /**
     * Shows a full-window guide image whenever no dialog exists yet or the current one is showing.
     * Tapping the image closes it, and the stored flag is cleared so the guide is not requested
     * again.
     */
    private void showTip() {
        if (mShareTipDialog == null || mShareTipDialog.isShowing()) {
            mShareTipDialog = new Dialog(this, R.style.share_tip_dialog2);
            ImageView layoutView = new ImageView(this);
            layoutView.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutView.setImageResource(R.drawable.guide_share_article);
            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mShareTipDialog.dismiss();
                }
            });
            mShareTipDialog.setContentView(layoutView);
            mShareTipDialog.show();
            Application.setNeedShowShareArticleTip(false);
        }
    }

    /**
     * The order matters here: the player exists before initYouKuVideo attaches its containers, the
     * WebView is set up before refresh loads into it, and the article is read before refresh so
     * requestData has an id to use.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        //back
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.this.onBackPressed();
            }
        });
        // Any SDK failure is swallowed and mCyanSdk stays null. Comments and topics are then
        // skipped, and sending redirects to login.
        try {
            mCyanSdk = CyanSdk.getInstance(this);
        } catch (Exception e) {
            // Do nothing...
        }

        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        mRoot = (View) findViewById(R.id.root);

        mWebContainer = (RelativeLayout) findViewById(R.id.webContainer);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries the whole load.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });

        // onCreate must come right after construction, before any container or listener is set.
        player = new YoukuPlayer(this);
        player.onCreate();

        initYouKuVideo();

        mWebView = new NonLeakingWebView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Index 0 places the WebView beneath the other views already in webContainer.
        mWebContainer.addView(mWebView, 0, params);

        initWebView(mWebView);

        mEmojiFragment = new EmojiFragment();
        mEmojiFragment.setEmojiTextListener(this);
        // The fragment goes into ly_bottom and reports clicks back through EmojiTextListener and
        // StoreListener.
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_bottom, mEmojiFragment).commitAllowingStateLoss();

        mEmojiFragment.setStoreListener(this);

        bottomView = findViewById(R.id.ly_bottom);
        bottomLine = findViewById(R.id.bottom_line);

        // mNeedGetUrl becomes true when there is no article or when any of url, sourceUrl or
        // shareUrl is empty. For example, an article with url and shareUrl but no sourceUrl gives
        // true, so the detail reply reruns loadOtherData.
        mArticle = getIntent().getParcelableExtra(BUNDLE_KEY_ARTICLE);
        // 任一关键链接字段缺失时需要重新加载
        mNeedGetUrl = !(mArticle != null && !TextUtils.isEmpty(mArticle.getUrl()) && !TextUtils.isEmpty(mArticle.getSourceUrl()) && !TextUtils.isEmpty(mArticle.getShareUrl())) ? true : false;

        refresh(true);

        // The first thumbnail, when there is one, is the share image; otherwise it is null.
        String url = null;
        if (mArticle != null && mArticle.getThumbs() != null && mArticle.getThumbs().size() > 0) {
            url = mArticle.getThumbs().get(0);
        }
        // Empty strings stand in for title and URL when no article arrived. A successful detail
        // reply overwrites the content, title and URL.
        mShareHelper = new ShareHelper(this, mArticle != null ? mArticle.getTitle() : "", mArticle != null ? mArticle.getShareUrl() : "", mArticle != null ? mArticle.getTitle() : "", url, new ShareHelper.OnShareCallBack() {

            @Override
            public void onShareSuccess(int type, boolean hasShareOtherApp) {
                // The share reward is requested only for logged-in users; the analytics event is
                // recorded either way.
                if (Application.hasLogin()) {
                    presenter.requestShareSuccess(mArticle, hasShareOtherApp);
                }

                EventHelper.onEvent(VideoDetailActivity.this, "SHARE_ARTICLE_DONE");
            }
        });
    }

    private void initYouKuVideo() {
        // The normal holder comes from the layout. The full-screen holder is a match_parent
        // FrameLayout added straight to the decor view, so it can cover the whole window.
        mPlayerContainerViewNormal = (ViewGroup) findViewById(R.id.baseview);
        // 必须将播放视频宽高设为matrch_parent
        mPlayerContainerViewFull = new FrameLayout(this);
        mPlayerContainerViewFull.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) getWindow().getDecorView()).addView(mPlayerContainerViewFull);
        // Playback starts in the normal, in-page holder.
        player.setDisplayContainer(mPlayerContainerViewNormal);

        player.addPlayerListener(new MyPlayerListener());

    }

    /**
     * Tapping the preview image starts the embedded video.
     */
    @OnClick(R.id.iv_preview)
    void clickPreview() {
        playYouKuVideo();
    }

    /**
     * Needs a non-empty link code on the article's video link and returns silently otherwise. On
     * mobile data with Wi-Fi off, it asks before playing; confirming or being on Wi-Fi hides the
     * preview layer and plays in the embedded player.
     */
    private void playYouKuVideo() {
        if (mArticle == null || mArticle.getVideoLink() == null || TextUtils.isEmpty(mArticle.getVideoLink().getLink_code())) {
            return;
        }
        if (!TDevice.isWifiOpen() && TDevice.hasInternet()) {
            new AlertDialog.Builder(this, R.style.Widget_Dialog).setMessage("正在使用流量播放是否继续？").setCancelable(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mRlPreview.setVisibility(View.GONE);
                    playYouKuVideo(mArticle.getVideoLink().getLink_code());
                }
            }).show();
        } else {
            mRlPreview.setVisibility(View.GONE);
            playYouKuVideo(mArticle.getVideoLink().getLink_code());
        }

    }

    /**
     * Plays in a separate PlayVideoActivity rather than the embedded player; an empty id does
     * nothing.
     */
    private void playInnerYouKuVideo(String data){
        TLog.log(TAG, "play inner you ku video:" + data);
        if(!TextUtils.isEmpty(data)){
            PlayVideoActivity.playVideo(this, data);
        }
    }

    /**
     * Plays the given video code in the embedded player at HD quality; an empty code does nothing.
     */
    private void playYouKuVideo(String data){
        TLog.log(TAG, "play you ku video:" + data);
        if(!TextUtils.isEmpty(data)){
            player.playVideo(data, "", VideoQuality.VIDEO_HD.toInt());
        }
    }

    /**
     * Does nothing without an article. Otherwise it starts three independent loads: the page in
     * the WebView, the detail request, and the Cyan topic and comment count.
     */
    @Override
    protected void requestData(int offset, boolean clear, boolean refresh) {
        super.requestData(offset, clear, refresh);
        if (mArticle == null) {
            return;
        }
        loadData();
        sendRequestArticleDetail();
        loadOtherData();
    }

    /**
     * Topic and count need a non-empty source URL. If the intent lacked one, this returns early,
     * and mDetailHandler calls it again after the server copy arrives.
     */
    private void loadOtherData() {
        if (mArticle == null || TextUtils.isEmpty(mArticle.getSourceUrl())) {
            return;
        }

        loadTopic();
        loadCommentCount();

    }

    /**
     * Builds the page URL from id and category and appends flags. On mobile data with Wi-Fi images
     * off and night mode on, the result is <video url>&smallpic=1&night=1.
     */
    private void loadData() {
        String url = ArticleApi.getVideoUrl(mArticle.getId(), mArticle.getCatId());
        if (!TDevice.isWifiOpen() && !Application.isWifiImageEnable()) {
            url += "&smallpic=1";
        }

        if (SkinsUtil.isNightMode()) {
            url += "&night=1";
        }

        TLog.log(TAG, "video url:" + url);
        // The WebView is null after onDestroy, so a late load is skipped.
        if (mWebView != null)
            mWebView.loadUrl(url);
    }

    /**
     * Opens the comment dialog; only the send button acts, and it posts through submitComment.
     */
    @Override
    public void onPublishComment() {
        AHCommentDialog dialog = new AHCommentDialog(this);
        dialog.setDialogListener(new AHCommentDialog.DialogListener() {
            @Override
            public void sendOnClick(String content) {
                submitComment(content);
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onDialogShow() {
            }
        });
        dialog.show();
    }

    /**
     * Taobao and Tmall redirects open the item page with the redirect's isv code and link code;
     * any other link type goes through ActivityHelper.goSmartUrl. Nothing happens without a
     * redirect.
     */
    @Override
    public void onBuyClick() {
        if (mArticle != null && mArticle.getRedirect() != null) {
            if ("taobao".equals(mArticle.getRedirect().getLink_type())
                    || "tmall".equals(mArticle.getRedirect().getLink_type())) {
                TaobaoHelper.showItemDetailPage(this, mArticle.getRedirect().getIsv_code(),
                        mArticle.getRedirect().getLink_code());
            } else {
                ActivityHelper.goSmartUrl(VideoDetailActivity.this, mArticle.getRedirect().getLink());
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

    /**
     * Sends 0 to remove a favorite and 1 to add one, based on the current flag; mFavoriteHandler
     * flips the flag when the reply arrives. The analytics event also uses the state before the
     * toggle. Logged-out users go to login.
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
            LoginActivity.goLogin(VideoDetailActivity.this, true);
        }
    }

    /**
     * Logged-in users share at once. Others get a dialog that lets them share anyway, without a
     * reward, or go to login.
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
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mShareHelper.share();
                }
            });
            dialog.setPositiveButton(R.string.dialog_login_now, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoginActivity.goLogin(VideoDetailActivity.this, false);
                }
            });
            dialog.show();
        }
    }

    /**
     * Passes mTopicId, which is still 0 if loadTopic has not succeeded yet.
     */
    private void handleGoCommentList() {
        Intent intent = new Intent(VideoDetailActivity.this, CommentsActivity.class);
        intent.putExtra("bundle_key_ids", mTopicId);
        startActivityForResult(intent, REQUEST_COMMENTS);
        EventHelper.onEvent(this, "ARTICLE_DETAIL_COMMENT");
    }

    /**
     * Flag 0 switches to landscape and hides the action bar and bottom bar; flag 1 switches back
     * to portrait and shows them. Any other value is ignored. The orientation changes only when it
     * differs, but bar visibility is always applied.
     */
    public void setPortraitScreen(int screenFlag) {
        switch (screenFlag) {
            case 0:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                getSupportActionBar().hide();
                bottomView.setVisibility(View.GONE);
                break;
            case 1:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                getSupportActionBar().show();
                bottomView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Takes over every navigation in the article WebView, so the page itself never navigates away.
     */
    class SampleWebViewClient extends WebViewClient {
        /**
         * Set when any load error is reported between page start and page finish.
         */
        private boolean error;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (overrideUrlLoading(url)) {
                return true;
            } else {
                // URLs that are not app commands open in a separate web view screen; returning
                // true keeps this WebView on the article.
                ActivityHelper.goWebView(VideoDetailActivity.this, url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset at each page start so an error from an earlier load does not show over a good
            // one.
            error = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the network error layout if the load reported an error, otherwise hides the
            // layout.
            if (mErrorLayout != null) {
                if (error) {
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                } else {
                    mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                }
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            error = true;
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

    /**
     * JavaScript is on for the page commands and the accessor bridge. Caching is off, so each load
     * fetches fresh content. On API 21+ mixed HTTP content is allowed inside HTTPS pages.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new SampleWebViewClient());
        webView.setWebChromeClient(mWebChromeClient);
        // Exposes ClsAccessor to page scripts under the name "accessor".
        webView.addJavascriptInterface(new ClsAccessor(), "accessor");
    }

    /**
     * Drives the top progress bar and hosts the page's HTML5 full-screen video.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar == null) {
                return;
            }
            progressbar.setProgress(newProgress);
            // The bar hides at 100 and reappears on the next progress value below 100.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return new ProgressBar(VideoDetailActivity.this);
        }

        // Refuses a second full-screen view by reporting it hidden right away. Otherwise it wraps
        // the view in a new match_parent frame on the decor view, forces landscape and full-screen
        // window flags, and marks mIsH5VideoFullScreen.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomViewCallback = callback;

            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            mFullscreenContainer = new FrameLayout(VideoDetailActivity.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFullscreenContainer.addView(view, layoutParams);
            decor.addView(mFullscreenContainer, layoutParams);
            mCustomView = view;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Intent i = getIntent();
            // Restarts this activity's own intent from the application context. A non-activity
            // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            getApplicationContext().startActivity(i);

            mIsH5VideoFullScreen = true;
        }

        // Undoes onShowCustomView: removes the frame, clears both fields, restores portrait and
        // the window flags, then tells WebView the view is gone. If any needed piece is missing it
        // returns and the state stays as it is.
        @Override
        public void onHideCustomView() {
            if (mCustomView == null)
                return;

            try {
                Activity activity = VideoDetailActivity.this;
                if (activity == null || mFullscreenContainer == null || mCustomViewCallback == null)
                    return;

                Window window = activity.getWindow();
                if (window == null)
                    return;

                FrameLayout decor = (FrameLayout) window.getDecorView();
                if (decor == null)
                    return;

                decor.removeView(mFullscreenContainer);
                mFullscreenContainer.removeAllViews();
                mFullscreenContainer = null;
                mCustomView = null;

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // The callback runs only after the view is detached, so WebView gets it back
                // already removed from the decor.
                mCustomViewCallback.onCustomViewHidden();

                mIsH5VideoFullScreen = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True between showing and hiding the page's full-screen video; onBackPressed uses it to leave
     * full screen first.
     */
    private boolean mIsH5VideoFullScreen = false;

    /**
     * The favorite icon does the same as handleFavorite. Other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_favorite:
                if (Application.hasLogin()) {
                    showWaitDialog(R.string.progress_submitting);
                    ArticleApi.favoriteArticle(mArticle.getId(), mArticle.getCatId(), mArticle.isFavorite() ? 0 : 1,
                            mFavoriteHandler);
                    if (mArticle.isFavorite()) {
                        EventHelper.onEvent(this, "ARTICLE_DETAIL_UNFAVORITE");
                    } else {
                        EventHelper.onEvent(this, "ARTICLE_DETAIL_FAVORITE");
                    }

                } else {
                    LoginActivity.goLogin(VideoDetailActivity.this, true);
                }
                break;
            default:
                break;
        }
    }

    class ClsAccessor {
        @JavascriptInterface
        public void changeValue(final int fScreenFlag) {
            // JavaScript interface calls arrive on the WebView's bridge thread, not the UI thread,
            // so the orientation and view changes are posted to the main handler.
            mBaseHandler.post(new Runnable() {

                @Override
                public void run() {

                    mFullScreenCompat = true;
                    setPortraitScreen(fScreenFlag);
                }
            });

        }

        @JavascriptInterface
        public void setValue(String val) {
        }
    }

    /**
     * Handles the page's play command by logging the URL and recording an analytics event.
     */
    private void playVideo(String url) {
        TLog.log(TAG, "play video:" + url);
        EventHelper.onEvent(this, "ARTICLE_DETAIL_PLAY_VIDEO");
    }

    /**
     * Registers or fetches the Cyan comment topic for this article by its topic source id, source
     * URL, title and a "content_<catId>" category. The returned topic id is what comment posting
     * and the comment list use.
     */
    private void loadTopic() {
        if (mCyanSdk == null || mArticle == null) {
            return;
        }
        try {
            mCyanSdk.loadTopic(mArticle.getTopicSourceId(), mArticle.getSourceUrl(), mArticle.getTitle(), "content_" + mArticle.getCatId(), 1, 1, null, 1, 1,
                    new CyanRequestListener<TopicLoadResp>() {

                        @Override
                        public void onRequestFailed(CyanException e) {
                            TLog.log(e + "");

                        }

                        @Override
                        public void onRequestSucceeded(TopicLoadResp resp) {
                            TLog.log(resp + "");

                            // Overwrites mTopicId; until this succeeds the id stays 0.
                            mTopicId = resp.topic_id;

                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Needs both a login and a Cyan SDK; otherwise it goes to login. The wait dialog is hidden on
     * success, on failure and on a synchronous CyanException.
     */
    private void submitComment(String content) {
        if (!Application.hasLogin() || mCyanSdk == null) {
            LoginActivity.goLogin(this, true);
            return;
        }
        try {
            showWaitDialog(R.string.progress_submitting);
            // Posts to mTopicId with the logged-in user's id as a string.
            mCyanSdk.submitComment(mTopicId, content, 0, "", 43, 5.0f, "" + Application.getLoginUser().getId(), new CyanRequestListener<SubmitResp>() {

                @Override
                public void onRequestSucceeded(SubmitResp resp) {
                    TLog.log(resp + "");
                    Application.showToastShort(R.string.tip_comment_success);
                    // Success clears the input and reloads the count, so the bar shows the new
                    // comment.
                    mEmojiFragment.reset();
                    loadCommentCount();
                    hideWaitDialog();

                }

                @Override
                public void onRequestFailed(CyanException e) {
                    TLog.log(e + "");

                    Application.showToastShort(e.error_msg);

                    hideWaitDialog();
                }
            });

            // Recorded when the request is sent, before its result is known.
            EventHelper.onEvent(this, "ARTICLE_DETAIL_SEND_COMMENT");

        } catch (CyanException e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

    /**
     * Queries the count by topic source id and the article url, not the source URL, and shows it
     * on the bottom bar. Failures are only logged.
     */
    private void loadCommentCount() {
        if (mCyanSdk == null || mArticle == null) {
            return;
        }
        try {
            mCyanSdk.getCommentCount(mArticle.getTopicSourceId(), mArticle.getUrl(), 0, new CyanRequestListener<TopicCountResp>() {

                @Override
                public void onRequestSucceeded(TopicCountResp resp) {
                    TLog.log(resp + "");
                    mEmojiFragment.setCommentCount(resp.count);
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    TLog.log(e + "");
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Reply goes to mDetailHandler, which replaces mArticle.
     */
    private void sendRequestArticleDetail() {
        ArticleApi.getArticleDetail(mArticle.getId(), mArticle.getCatId(), mDetailHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the comment list triggers a count reload.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENTS) {
            loadCommentCount();
        }
    }

    /**
     * An intent with a data URI delivered to this running activity loads that URI into the
     * existing WebView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            if (mWebView != null) {
                mWebView.loadUrl(intent.getData().toString());
            }
        }
    }

    /**
     * Also requires a Cyan access token. An empty text keeps focus in the input with a prompt
     * instead of sending.
     */
    @Override
    public void onSendClick(String text) {
        if (!Application.hasLogin() || mCyanSdk == null || mCyanSdk.getAccessToken() == null) {
            LoginActivity.goLogin(this, true);
        } else {
            if (TextUtils.isEmpty(text)) {
                mEmojiFragment.requestFocusInput();
                Application.showToastShort(R.string.tip_please_input_content);
                return;
            }
            submitComment(text);
        }
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(R.id.root);
    }

    private void showShareTip() {
    }

    private void updateShareCoins() {
    }

    private boolean overrideUrlLoading(String url) {
        // The one-argument URLDecoder.decode turns percent escapes into characters and '+' into
        // spaces. The command checks below use this decoded text, while the enjoyz scheme check
        // parses the raw URL.
        String decode = URLDecoder.decode(url);
        TLog.log(TAG, "video shouldOverrideUrlLoading:" + decode);
        Uri uri = Uri.parse(url);
        if ("enjoyz".equals(uri.getScheme())) {
            TLog.log(TAG, "path->" + uri.getPath());
            if (uri.getPath().equals("/groupitem")) {
                String id = uri.getQueryParameter("id");
                String cid = uri.getQueryParameter("cid");
                TLog.error(TAG, "id->" + id + " cid=" + cid);
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(cid)) {
                    Article article = new Article();
                    article.setAction(8);
                    article.setCatId(Integer.parseInt(cid));
                    article.setId(Integer.parseInt(id));
                    ActivityHelper.goSmartArticle(VideoDetailActivity.this, article);
                }
                return true;
            }
        }

        if (decode.startsWith(ENJOYZ_API)) {
            String substring = decode.substring(ENJOYZ_API.length());
            // For enjoyz-api:action=gotoEqNews&data={...}, the part after the prefix up to the
            // first '&' is action=gotoEqNews, and dropping the 7 characters of "action=" gives
            // gotoEqNews.
            String action = substring.split("&")[0].substring(ACTION_KEY.length());
            if (PLAY_ACTION.equals(action)) {
                try {
                    // Cuts off the formatted prefix so only the JSON after data= remains; a JSON
                    // error is logged and the URL still counts as handled.
                    substring = decode.substring(String.format(DATA_KEY, PLAY_ACTION).length());
                    JSONObject dd = new JSONObject(substring);
                    playVideo(dd.optString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EQ.equals(action)) {
                try {
                    substring = decode.substring(String.format(DATA_KEY, GO_EQ).length());
                    TLog.log(TAG, "action:" + action + " data:" + substring);
                    // The equipment actions all read an integer "id"; they differ only in the
                    // third showDetail argument (none, 1, 2 or 3).
                    JSONObject object = new JSONObject(substring);
                    int id = object.getInt("id");
                    Goods g = new Goods();
                    g.setId(id);
                    EquipmentDetailActivity.showDetail(this, g);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EVA.equals(action)) {
                try {
                    substring = decode.substring(String.format(DATA_KEY, GO_EVA).length());
                    TLog.log(TAG, "action:" + action + " data:" + substring);
                    JSONObject object = new JSONObject(substring);
                    int id = object.getInt("id");
                    Goods g = new Goods();
                    g.setId(id);
                    EquipmentDetailActivity.showDetail(this, g, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_EVIDEO.equals(action)) {
                try {
                    substring = decode.substring(String.format(DATA_KEY, GO_EVIDEO).length());
                    TLog.log(TAG, "action:" + action + " data:" + substring);
                    JSONObject object = new JSONObject(substring);
                    int id = object.getInt("id");
                    Goods g = new Goods();
                    g.setId(id);
                    EquipmentDetailActivity.showDetail(this, g, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (GO_ENEWS.equals(action)) {
                try {
                    substring = decode.substring(String.format(DATA_KEY, GO_ENEWS).length());
                    TLog.log(TAG, "action:" + action + " data:" + substring);
                    JSONObject object = new JSONObject(substring);
                    int id = object.getInt("id");
                    Goods g = new Goods();
                    g.setId(id);
                    EquipmentDetailActivity.showDetail(this, g, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (SHOW_IMAGE.endsWith(action)) {
                try {
                    // The image command needs "src" and reads "catid" and "id" as optional
                    // integers, defaulting to 0.
                    substring = decode.substring(String.format(DATA_KEY, SHOW_IMAGE).length());
                    JSONObject object = new JSONObject(substring);
                    String src = object.getString("src");
                    ImagePreviewActivity.showImage(this, object.optInt("catid"), object.optInt("id"), src);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        } else if(decode.startsWith("enjoyz:///" + "play" + "/")){
            TLog.log(TAG, "try play");
            final String vid = decode.substring(("enjoyz:///" + "play" + "/").length());

            if (!TDevice.isWifiOpen() && TDevice.hasInternet()) {
                new AlertDialog.Builder(this, R.style.Widget_Dialog).setMessage("正在使用流量播放是否继续？").setCancelable(false)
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
        } else{
            // Unmatched URLs fall through to false, so SampleWebViewClient opens them in a
            // separate web view screen.
            TLog.log(TAG, "other...");
        }

        return false;
    }

    /**
     * Links the embedded player's controls to this screen: its back button runs the same back
     * chain as the hardware key.
     */
    protected class MyPlayerListener extends PlayerListener {

        @Override
        public void onBackButtonPressed() {
            onBackPressed();
        }

        @Override
        public void onScreenModeChanged(boolean isFullScreen) {
            // Going full screen moves playback into the decor-level holder built in
            // initYouKuVideo; leaving it moves playback back into the layout's holder.
            if (isFullScreen) {
                player.setDisplayContainer(mPlayerContainerViewFull);
            } else {
                player.setDisplayContainer(mPlayerContainerViewNormal);
            }
        }

    }
}
