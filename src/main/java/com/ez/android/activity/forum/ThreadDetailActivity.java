/*
 * Shows one forum thread as server-rendered HTML pages inside a multi-WebView container, and
 * fetches the thread's metadata separately through ForumApi to fill in the favourite icon, page
 * counter and reply bar. init reads the intent extras, finds the views, gives all three container
 * WebViews the same clients and then calls refresh, which loads the current page URL and requests
 * the detail; onNewIntent repeats this for a new thread id. The detail handler stores mThread, and
 * the share, reply and favourite paths need it. Links that the pages open are caught by
 * SampleWebViewClient: "enjoyz-api:" links open the reply dialog, a user page or an image preview,
 * and any other URL opens in a separate web view activity.
 */
package com.ez.android.activity.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.forum.bean.ReplyCacheEntity;
import com.ez.android.activity.forum.bean.ReplyTopicEntity;
import com.ez.android.activity.forum.view.AHClubCommentDialog;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.user.UserPageActivityV2;
import com.ez.android.activity.widget.AHMultipleWebViewContainer;
import com.ez.android.activity.widget.AHTopicWebView;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.mvp.forum.ThreadDetailPresenter;
import com.ez.android.mvp.forum.ThreadDetailPresenterImpl;
import com.ez.android.mvp.forum.ThreadDetailView;
import com.joker.api.Permissions4M;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.midatia.common.kit.utils.TDevice;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetailActivity
    extends MBaseActivity<ThreadDetailView, ThreadDetailPresenter>
    implements ThreadDetailView, AHMultipleWebViewContainer.PageInfo, View.OnClickListener {

    /**
     * Extra keys read in init and onNewIntent; goThreadDetail puts only the thread id, so the
     * forum id stays 0 until the detail response supplies one.
     */
    public static final String BUNDLE_KEY_THREAD_ID = "BUNDLE_KEY_THREAD_ID";
    public static final String BUNDLE_KEY_FORUM_ID = "BUNDLE_KEY_FORUM_ID";
    private static final String TAG = "Thread";
    public static final String BUNDLE_KEY_THREAD_TITLE = "BUNDLE_KEY_THREAD_TITLE";
    private AHMultipleWebViewContainer mContainer;
    /**
     * 1-based page number, changed by the container callbacks sendPv and setPagetext; refresh uses
     * it to choose which page URL to load.
     */
    private int mCurrentPage = 1;
    /**
     * Null until the first detail response succeeds; handleShare, clickReply and goToReplyThread
     * return early while it is null.
     */
    protected com.ez.android.model.Thread mThread;
    private int mThreadId;
    private int mForumId;
    private ImageView mIvFavorite;
    private TextView mTvCurrentPage;
    private int  mPageCount;
    /**
     * Handles the favourite toggle result. It reads isFavorite before flipping it, so the branch
     * sees the state the request changed from: a thread that was favourited gets the gray icon.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse respose) throws Exception {
            if (mThread.isFavorite()) {
                mIvFavorite.setImageResource(R.drawable.action_icon_favorite_gray);
                Application.showToastShort("已取消收藏");
            } else {
                mIvFavorite.setImageResource(R.drawable.action_icon_favorited);
                Application.showToastShort("收藏成功");
            }
            // Flipped only after the icon and toast are chosen; flipping first would invert the
            // feedback.
            mThread.setFavorite(!mThread.isFavorite());
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

    };

    /**
     * Handles the thread detail response and is the only place mThread, the page count and the
     * reply bar state are filled from the server.
     */
    private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse respose) throws Exception {
            JSONObject data = (JSONObject) respose.getData();
            mThread = com.ez.android.model.Thread.make(data);
            if (mThread.isFavorite()) {
                mIvFavorite.setImageResource(R.drawable.action_icon_favorited);
            } else {
                mIvFavorite.setImageResource(R.drawable.action_icon_favorite_gray);
            }
            // optInt yields 0 when "pagecount" is absent. With page 2 and a count of 5 the label
            // reads "2/5页".
            mPageCount = data.optInt("pagecount");
            mIvFavorite.setVisibility(View.VISIBLE);
            mTvCurrentPage.setText(
                mCurrentPage + "/" + mPageCount + "页");
            mTvCurrentPage.setVisibility(View.VISIBLE);
            mContainer.setPageCount(mPageCount);
            // The forum id is replaced only when the response carries a forum; otherwise the
            // extra's value (0 by default) stays, and clickReply then does nothing.
            if (mThread.getForum() != null) {
                mForumId = mThread.getForum().getId();
            }

            // A closed value of 0 means open; any other value disables the reply bar and greys its
            // text.
            mTvReply.setText(mThread.getClosed() == 0 ? "发表回帖..." : "话题已关闭");
            mTvReply.setEnabled(mThread.getClosed() == 0);
            mTvReply.setTextColor(getResources().getColor(mThread.getClosed() == 0 ?
                R.color.main_blue : R.color.text_lightest));
    
    
            TLog.log(TAG, "帖子详情获取成功");
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            // Failure only logs, so mThread keeps its previous value, null on a first load.
            throwable.printStackTrace();
            TLog.log(TAG, "帖子详情获取失败" + response.getMessage());
        }

    };
    private ProgressBar progressbar;
    private ProgressBar mProgressBar;
    private AHClubCommentDialog mAHCommentDialog;
    private View mRoot;
    private String mTitle;
    private View line;

    @BindView(R.id.tv_reply)
    TextView mTvReply;

    /**
     * Puts only the thread id; swipeBack is passed on to IntentUtils to choose how the activity
     * starts.
     */
    public static void goThreadDetail(Context context, int tid, boolean swipeBack) {
        Intent i = new Intent(context, ThreadDetailActivity.class);
        i.putExtra(BUNDLE_KEY_THREAD_ID, tid);
        IntentUtils.startPreviewActivity(context, i, swipeBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the container's current WebView is destroyed here.
        mContainer.getCurrentView().destroy();
    }

    @Override
    @NonNull
    public ThreadDetailPresenter createPresenter() {
        return new ThreadDetailPresenterImpl();
    }

    @Override
    @SuppressLint("InflateParams")
    protected void init(Bundle savedInstanceState) {
        // The views must be found before refresh runs, because the detail handler writes to
        // mIvFavorite and mTvCurrentPage.
        setActionBarTitle(R.string.title_thread_detail);
        mThreadId = getIntent().getIntExtra(BUNDLE_KEY_THREAD_ID, 0);
        mForumId = getIntent().getIntExtra(BUNDLE_KEY_FORUM_ID, 0);
        mTitle = getIntent().getStringExtra(BUNDLE_KEY_THREAD_TITLE);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mRoot = findViewById(R.id.root);
        line = findViewById(R.id.line);
        mContainer = (AHMultipleWebViewContainer) findViewById(R.id.webcontainer);
        mContainer.setPageTextInfo(this);
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShare();
            }
        });

        // All three container WebViews get the same clients, so custom links are caught whichever
        // page is showing.
        initWebView(mContainer.getFirstWebView());
        initWebView(mContainer.getSecondWebView());
        initWebView(mContainer.getThreeWebView());
        mTvCurrentPage = (TextView) findViewById(R.id.pageIndex);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
    
        mIvFavorite = (ImageView) findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(this);
        refresh();
    }

    /**
     * Shares the title, page 1's URL whatever page is showing, and the first thumbnail or null
     * when there are none.
     */
    private void handleShare() {
        // thread details not loaded yet
        if (mThread == null) {
            return;
        }
        String imgUrl =
            mThread.getThumbs() != null && mThread.getThumbs().size() > 0 ? (String) mThread.getThumbs()
                .get(0) : null;
        ShareHelper helper = new ShareHelper(ThreadDetailActivity.this,
            mThread.getTitle(),
            mContainer.getUrl(1),
            mThread.getTitle(),
            imgUrl,
            new ShareHelper.OnShareCallBack() {
                @Override
                public void onShareSuccess(int shareType, boolean isCircle) {
                    // The share is reported to the presenter only for a logged-in user.
                    if (Application.hasLogin()) {
                        presenter.requestShareSuccess(mForumId, mThreadId, isCircle);
                    }
                }

            });
    
        helper.share(true, new ShareHelper.OnMultiCallBack() {

            @Override
            public void onClickCopy() {
                TDevice.copyTextToBoard(mContainer.getUrl(1));
                Application.showToastShort("链接已复制到剪贴板");
            }

            @Override
            public void onClickRefresh() {
                refresh();
            }

            @Override
            public void onClickReport() {
                handleShareReport();
            }

        });
        
    }

    /**
     * Asks for login first; otherwise shows five reasons, and the 0-based item index is sent as
     * 1..5, e.g. the third item sends 3.
     */
    private void handleShareReport() {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
        } else {
            new CustomDialog.Builder(ThreadDetailActivity.this).setItems(
                new String[]{ "广告诈骗", "违规内容", "恶意灌水", "重复发帖", "其他" },
                new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        report(i + 1);
                    }

                })
                .setTitle("举报")
                .setNegative(R.string.cancel, null)
                .show();
    
        }

    }

    /**
     * Sends the access token, the user id, the thread id and the reason code; the wait dialog is
     * hidden on success and on error alike.
     */
    private void report(int i) {
        showWaitDialog();
        ((ApiService) createApiService(ApiService.class))
            .report(Application.getAccessToken(), Application.getUID(), Application.getUID(), mThreadId, i)
            .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                @Override
                public void onSuccess(EmptyResultClientResponse response) {
                    Application.showToastShort("举报成功！");
                    hideWaitDialog();
                }

                @Override
                public void onError(int code, String message) {
                    Application.showToastShort(message);
                    hideWaitDialog();
                }

            });
    }

    /**
     * Needs both a non-zero forum id and a loaded thread; replies from the bar use floor 0 and the
     * title from the intent.
     */
    @OnClick({ R.id.tv_reply }) void clickReply(){
        if (mForumId != 0 && mThread != null) {
            if (mThread.getClosed() == 0) {
                goToReplyThread(mThreadId, mForumId, 0, mTitle);
            } else {
                Application.showToastShort("话题已关闭！");
            }
        } else {
            return;
        }
    
    }
    
    public void refresh() {
        // Resets the container's URL parameters to this thread with the other values at 0.
        // mCurrentPage is not reset, so a refresh reloads the page currently in view.
        mContainer.initUrlParams(mThreadId, 0, 0, 0, 0);
        AHTopicWebView currentView = mContainer.getCurrentView();
        String url = mContainer.getUrl(mCurrentPage);
        TLog.log(TAG, "thread url:" + url);
        currentView.loadUrl(url);
        // The page load and the detail request run side by side; neither waits for the other.
        sendRequestThreadDetail();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so these reads see the new extras.
        setIntent(intent);
        mThreadId = getIntent().getIntExtra(BUNDLE_KEY_THREAD_ID, 0);
        mForumId = getIntent().getIntExtra(BUNDLE_KEY_FORUM_ID, 0);
        mTitle = getIntent().getStringExtra(BUNDLE_KEY_THREAD_TITLE);
        refresh();
    }

    /**
     * Redirects to login if needed. It then builds the reply target from the given ids and keeps
     * the dialog in mAHCommentDialog so onActivityResult can forward results to it. The dialog
     * cannot be cancelled by back or an outside touch.
     */
    protected void goToReplyThread(int tid, int fid, int pid, String title) {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        if (mThread == null) {
            return;
        } else {
            final ReplyTopicEntity replyTopicEntity = new ReplyTopicEntity();
            replyTopicEntity.setReplyid("1");
            replyTopicEntity.setBbsId(fid);
            replyTopicEntity.setTopicId(tid);
            replyTopicEntity.setTopicTitle(title);
            replyTopicEntity.setFloor(pid);
            mAHCommentDialog = new AHClubCommentDialog(this).setReplyTopicEntity(replyTopicEntity);
            mAHCommentDialog.setCancelable(false);
            mAHCommentDialog.setDialogListener(new AHClubCommentDialog.DialogListener() {
                @Override
                public void sendOnClick(String replyText) {

                }

                @Override
                public void onDialogDismiss() {

                }

                @Override
                public void onSaveReplyCache(ReplyCacheEntity replyCacheEntity) {

                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void onDialogShow() {

                }

                @Override
                public void onSelingImg() {

                }

                @Override
                public void onSelImgComplete() {
                }

            });
            mAHCommentDialog.setDialogType(0);
    
            mAHCommentDialog.show();
            EventHelper.onEvent(this, "FORUM_THREAD_GO_REPLY_POST");
        }
    }
    
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Permissions4M gets the grant results before the superclass does.
        Permissions4M.onRequestPermissionsResult(ThreadDetailActivity.this, requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * On Lollipop and later, compatibility mixed-content mode lets an HTTPS page load some HTTP
     * resources such as images.
     */
    @SuppressLint("JavascriptInterface") private void initWebView(WebView webView) {
        webView.setWebViewClient(new SampleWebViewClient());
        webView.setWebChromeClient(new SampleWebViewChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * Container callback with the page now shown and the total page count.
     */
    @Override public void displayPageText(int page, int pageCount) {
        setPagetext(page, pageCount);
    }

    @Override
    public void sendPv(int page) {
        mCurrentPage = page;
    }

    public void setPagetext(int page, int pageCount) {
        mCurrentPage = page;
        mPageCount = pageCount;
        // The visibility is set just before it is checked, so each call also hides the loading
        // indicator.
        mTvCurrentPage.setVisibility(View.VISIBLE);
        mTvCurrentPage.setText(String.valueOf(mCurrentPage) + "/" + mPageCount + "页");
        if (mTvCurrentPage.getVisibility() == View.VISIBLE) {
            showProgress(false);
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the favourite icon is registered with this listener; a logged-out user is sent to login
     * instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_favorite:
                if (Application.hasLogin()) {
                    handleFavorite();
                } else {
                    LoginActivity.goLogin(this, true);
                }
                break;
        }

    }

    public void goUserProfile(String username) {
        Intent intent = new Intent(this, UserPageActivityV2.class);
        intent.putExtra("bundle_key_username", username);
        IntentUtils.startPreviewActivity(this, intent, true);
        EventHelper.onEvent(this, "FORUM_THREAD_GO_PROFILE");
    }

    /**
     * Sends 0 to unfavourite a favourited thread and 1 otherwise. The analytics event uses the
     * state before the request, and the UI changes only once mHandler gets the result.
     */
    private void handleFavorite() {
        showWaitDialog(R.string.progress_submitting);
        ForumApi.favoriteThread(mThreadId, mThread.isFavorite() ? 0 : 1, mHandler);
        if (mThread.isFavorite()) {
            EventHelper.onEvent(this, "FORUM_THREAD_UNFAVORITE");
        } else {
            EventHelper.onEvent(this, "FORUM_THREAD_FAVORITE");
        }
    }

    private void sendRequestThreadDetail() {
        ForumApi.getThreadDetail(mThreadId, mDetailHandler);
    }

    /**
     * Results for the three request codes are forwarded to the reply dialog the same way, and only
     * if one has been created.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the reply dialog's own request results to it
        if (requestCode == 2000) {
            if (mAHCommentDialog == null) {
                return;
            } else {
                mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
    
        } else if (requestCode == 2001) {
            if (mAHCommentDialog == null) {
                return;
            } else {
                mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
    
        } else if (requestCode == 2002) {
            if (mAHCommentDialog == null) {
                return;
            } else {
                mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
    
        }
    }

    @Override protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_thread_detail;
    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    /**
     * Turns "enjoyz-api:" links from the page into native actions; any other link leaves this
     * activity's WebView.
     */
    private class SampleWebViewClient extends AHTopicWebView.TopicWebViewClient {

        private static final String ACTION_KEY = "action=";
        private static final String DATA_KEY = "enjoyz-api:action=%s&data=";
        private static final String ENJOYZ_API = "enjoyz-api:";

        private static final String REPLY_THREAD = "replyThread";
        private static final String SHOW_USER_PROFILE = "showUserProfile";
        private static final String SHOW_IMAGE = "openBbsGallery";


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress indicator is shown for each page load and hidden in onPageFinished.
            showProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showProgress(false);
        }

        /**
         * Trace for "enjoyz-api:action=showUserProfile&data={...}": the prefix is dropped, the
         * text is cut at the first "&" to give "action=showUserProfile", and dropping "action="
         * leaves the action name. The JSON is taken from the full decoded URL after
         * "enjoyz-api:action=<name>&data=", so it may contain "&".
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode = URLDecoder.decode(url);
            TLog.log(TAG, "shouldOverrideUrlLoading:" + decode);
            if (decode.startsWith(ENJOYZ_API)) {
                String apiInfo = decode.substring(ENJOYZ_API.length());
                apiInfo = apiInfo.split("&")[0];
                String action = apiInfo.substring(ACTION_KEY.length());
                if (REPLY_THREAD.equals(action)) {
                    try {
                        String anchorInfo =
                            decode.substring(String.format(DATA_KEY, REPLY_THREAD).length());
                        JSONObject json = new JSONObject(anchorInfo);
                        // Missing keys give 0 or an empty string, and are passed on unchecked.
                        int tid = json.optInt("threadId");

                        int fid = json.optInt("forumid");
                        int pid = json.optInt("ptid");
                        String title = json.optString("title");
                        goToReplyThread(tid, fid, pid, title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (SHOW_USER_PROFILE.equals(action)
                    ) {
                    try {
                        String userInfo =
                            decode.substring(
                                String.format(DATA_KEY, SHOW_USER_PROFILE).length());
                        JSONObject json = new JSONObject(userInfo);
                        String username = json.optString("username");
                        goUserProfile(username);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (SHOW_IMAGE.equals(action)) {
                    try {
                        String imageInfo =
                            decode.substring(String.format(DATA_KEY, SHOW_IMAGE).length());
                        JSONObject json = new JSONObject(imageInfo);
                        // getString throws when "src" is missing, which the catch turns into no
                        // preview; the ids default to 0.
                        String src = json.getString("src");
                        int fid = json.optInt("fid");
                        int tid = json.optInt("tid");
                        int uid = json.optInt("uid");

                        ImagePreviewActivity.showImage(ThreadDetailActivity.this, tid, fid, uid,src);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
                // Every "enjoyz-api:" link is consumed, including unknown actions and bad JSON, so
                // the WebView never tries to load it.
                return true;
            }
            // Returning true keeps the thread WebView on its page while the link opens elsewhere.
            ActivityHelper.goWebView(ThreadDetailActivity.this, url);
            return true;
        }
    }

    private class SampleWebViewChromeClient extends WebChromeClient {

        /**
         * Progress 100 hides the bar, and a later value below 100 shows it again for the next
         * load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(progressbar == null){
                return;
            }
            progressbar.setProgress(newProgress);
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else if(progressbar.getVisibility() == View.GONE){
                progressbar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }


    }


}
