/*
 * Shows one question as a list header, holding a WebView page, the answer count and add/invite
 * actions, followed by a paged list of its answers. A first-page load fires two requests. The
 * presenter fetches the question detail, which arrives in executeOnLoadDetail and sets mData,
 * while the base list class fetches answers through getRequestObservable. mData gates sharing,
 * adding and opening answers until the detail has arrived. The WebView loads the question URL
 * once, with a progress bar that animates forward and fades out on completion.
 */
package com.ez.android.activity.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.qa.adapter.AnswerListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseRecyclerClientActivity;
import com.ez.android.modeV2.Answer;
import com.ez.android.modeV2.Question;
import com.ez.android.mvp.question.QuestionDetailPresenter;
import com.ez.android.mvp.question.QuestionDetailPresenterImpl;
import com.ez.android.mvp.question.QuestionDetailView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.midatia.common.base.RecyclerBaseAdapter;

import rx.Observable;

public class QuestionDetailActivity extends BaseRecyclerClientActivity<GetBaseListResult<Answer>, GetBaseListResultClientResponse<GetBaseListResult<Answer>>, QuestionDetailView, QuestionDetailPresenter> implements QuestionDetailView {

    /**
     * Intent extra name that carries the question id from showDetail to init.
     */
    private static String KEY_ID="KEY_ID";
    private int mQId;

    private View mLyEmpty;
    private TextView mTvEmpty;

    private int mTotalSize;

    private TextView mTvAnswerCount;

    private WebView webView;

    private TextView mTvAddOrEdit;

    private Question mData;
    /**
     * True once the question URL has been handed to the WebView; it is cleared on a load error so
     * the next detail response loads the page again.
     */
    private boolean mHasLoadWebDetail;
    private ProgressBar progressbar;
    /**
     * Guards the fade-out so that repeated 100% progress callbacks start only one dismiss
     * animation at a time.
     */
    private boolean isAnimStart;
    /**
     * Request code for publishing an answer; a RESULT_OK return for it reloads the list.
     */
    private static final int REQUEST_CODE_ADD = 1;
    private static final int REQUEST_SEARCH_USER = 2;
    private ImageView mIvRight;

    /**
     * Entry point: the question id is the only input, and the question itself is fetched after the
     * screen opens.
     */
    public static void showDetail(Context context, int qId){

        Intent intent=new Intent(context,QuestionDetailActivity.class);

        intent.putExtra(KEY_ID,qId);

        context.startActivity(intent);
    }

    /**
     * The custom toolbar's right-hand icon becomes the share button.
     */
    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);
        mIvRight = (ImageView) toolbar.findViewById(R.id.iv_right);
        mIvRight.setImageResource(R.drawable.btn_actionbar_share_selector);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareQuestion();
            }
        });
    }

    /**
     * Does nothing before the detail response has set mData. The first thumbnail is used when the
     * list is non-empty, else null. The detail text is passed when non-empty, otherwise the
     * question content is passed a second time.
     */
    private void handleShareQuestion() {
        if(mData == null) return;
        String thumb = mData.getThumbs() != null && mData.getThumbs().size()>0 ? mData.getThumbs().get(0) : null;
        ShareHelper helper = new ShareHelper(this, mData.getQuestion_content(), mData.getShare_url(),
                TextUtils.isEmpty(mData.getQuestion_detail()) ? mData.getQuestion_content() : mData.getQuestion_detail(),
                thumb, new ShareHelper.OnShareCallBack() {
            @Override
            public void onShareSuccess(int type, boolean success) {

            }
        });
        helper.share();
    }

    /**
     * The id is read before super.init so it is already set if the base initialisation starts a
     * load; a missing extra leaves -1.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("问题详情");
        mQId=getIntent().getIntExtra(KEY_ID,-1);
        super.init(savedInstanceState);
    }

    /**
     * Destroys the WebView held by the list header so its resources are released along with the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            webView.destroy();
        }
    }

    /**
     * Inflated with no parent and added to the adapter as a header, which shifts every answer one
     * position down (see onItemClick). JavaScript is enabled for the question page, and the two
     * clients below drive link handling and the progress bar.
     */
    @Override
    protected void onInitAfter() {
        super.onInitAfter();
        View view  = LayoutInflater.from(this).inflate(R.layout.list_header_question_detail,null);
        view.findViewById(R.id.ly_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inviting requires login; a guest is sent to the login screen instead.
                if(!Application.hasLogin()){
                    LoginActivity.goLogin(v.getContext(), false);
                    return;
                }
                SearchUserActivity.showQuestionInvite(QuestionDetailActivity.this, mQId, REQUEST_SEARCH_USER);
            }
        });
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        mTvAddOrEdit = (TextView) view.findViewById(R.id.tv_add);
        view.findViewById(R.id.ly_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddOrEdit();
            }
        });
        mTvAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
        mLyEmpty = view.findViewById(R.id.ly_empty);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);

        getAdapter().addHeaderView(view);
    }

    /**
     * Login is checked before mData, so a guest goes to login even before the detail has loaded. A
     * positive has_answer means the user already answered, and that value is passed to the answer
     * pager. Otherwise the publish screen opens for a result.
     */
    private void handleAddOrEdit() {

        if(!Application.hasLogin()){
            LoginActivity.goLogin(this, false);
            return;
        }

        if(null == mData) return;

        if(mData.getOperate_status().getHas_answer() > 0){
            QuestionAnswerPagerListActivity.goAnswerPager(this, mData, mData.getOperate_status().getHas_answer());
        }else {
            PublishAnswerActivity.publishAnswer(this, mQId, REQUEST_CODE_ADD);
        }
    }

    @Override
    protected void requestData(int page, boolean refresh, boolean showLoadLayout) {
        // Page 1 and below also re-fetches the question detail, so the header button follows the
        // latest answer status; later pages only load answers.
        if(page <= 1){
            presenter.requestDetail(mQId);
        }

        super.requestData(page, refresh, showLoadLayout);
    }

    /**
     * Cursor paging: page 1 sends 0, and later pages send the answer_id of the last loaded answer,
     * with time-desc ordering. For example, with ten answers loaded ending at id 41, page 2 is
     * requested with 41.
     */
    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Answer>>> getRequestObservable(ApiService apiService, int page, int rows) {

        int date=0;
        if(page>1){
            AnswerListAdapter adapter= (AnswerListAdapter) getAdapter();
            date=adapter.getData().get(adapter.getDataSize()-1).getAnswer_id();
        }
        return apiService.getQuestionAnswerList(mQId,date,0,"time-desc",rows, Application.getAccessToken());
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * The empty/error block lives in the header, so showError and showEmpty call this first to
     * keep the list and question page visible, then reveal only that block with the message.
     */
    @Override
    public void showContent() {
        super.showContent();
        mLyEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorString, int retryCode) {
        showContent();
        mLyEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(errorString);
    }

    @Override
    public void showEmpty(String emptyString) {
        showContent();
        mLyEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(emptyString);
    }

    /**
     * Loading uses the top refresh indicator rather than a full-screen loader, so the header stays
     * on screen.
     */
    @Override
    public void showLoading() {
        showTopRefresh();
    }

    @Override
    public IPagerResult getGenerateUIData(GetBaseListResultClientResponse<GetBaseListResult<Answer>> viewModel) {

        // Only a positive total with data replaces the count; an empty response or a total of 0
        // leaves the previous value, for example 25 stays 25.
        if(viewModel.getData()!=null&&viewModel.getData().getTotalsize()>0&&mCurrentPage>=1){
            mTotalSize=viewModel.getData().getTotalsize();
        }
        return super.getGenerateUIData(viewModel);
    }

    @Override
    public void executeOnLoadData(int page, IPagerResult data, boolean isRefresh) {
        super.executeOnLoadData(page,data,isRefresh);
        // Runs after every page, so a total of 25 shows 25个回答 even when the latest response
        // carried no total.
        mTvAnswerCount.setText(mTotalSize+"个"+"回答");
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_question_detail;
    }

    @Override
    public String getListEmpty() {
        return "暂无相关回答";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new AnswerListAdapter();
    }

    @Override
    @NonNull
    public QuestionDetailPresenter createPresenter() {
        return new QuestionDetailPresenterImpl();
    }

    /**
     * Page size for the answer list.
     */
    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar == null) {
                return;
            }
            // currentProgress is the bar's value right now and serves as the start point of the
            // next forward animation.
            currentProgress = progressbar.getProgress();
            // At 100 with no fade running, the bar jumps straight to 100 and fades. Any other
            // callback, including 100 while a fade is already running, animates forward over 300
            // ms instead.
            if (newProgress >= 100 && !isAnimStart) {
                isAnimStart = true;
                progressbar.setProgress(newProgress);
                startDismissAnimation(progressbar.getProgress());
            } else {
                startProgressAnimation(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }
    };


    /**
     * progress 动画
     * @param newProgress
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressbar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private int currentProgress;
    /**
     * Fades the bar from opaque to transparent over 1.5 s while filling the rest of the way to 100
     * in step with the fade. With progress 80, halfway through the bar shows 80 + 20 × 0.5 = 90.
     * When called from onProgressChanged the value is usually already 100, so the offset is 0.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressbar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500); // 1.5秒
        anim.setInterpolator(new DecelerateInterpolator());
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
           @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                progressbar.setProgress((int) (progress + offset * fraction));
           }
        });

        anim.addListener(new AnimatorListenerAdapter() {
           @Override
           public void onAnimationEnd(Animator animation) {
               // At the end the bar is reset to 0 and hidden, and the flag is cleared so a later
               // 100 can start a new fade.
               progressbar.setProgress(0);
               progressbar.setVisibility(View.GONE);
               isAnimStart = false;
           }
       });
        anim.start();
    }
    private WebViewClient client = new WebViewClient() {

        // Every link the page follows is loaded in this same WebView, and returning true stops the
        // system from handling it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        // This callback variant exists from API 23; clearing the flag lets the next detail
        // response load the URL again.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            mHasLoadWebDetail = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Stores the detail and sets the action label: viewing the user's own answer when has_answer
     * is positive, otherwise adding one. The question page loads only the first time, so page-1
     * refreshes update the button without reloading the WebView.
     */
    @Override
    public void executeOnLoadDetail(Question data) {
        mData = data;

        if(data.getOperate_status().getHas_answer() > 0){
            mTvAddOrEdit.setText("查看我的回答");
            mTvAddOrEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_question_preview, 0, 0, 0);
        }else {
            mTvAddOrEdit.setText("添加回答");
            mTvAddOrEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_question_write, 0, 0, 0);
        }

        if(!mHasLoadWebDetail) {
            mHasLoadWebDetail = true;
            webView.loadUrl(data.getUrl());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Subtracts one for the header view added in onInitAfter; the answer pager opens at the
        // tapped answer only once the detail is loaded.
        Answer answer = (Answer) getAdapter().getItem(position - 1);
        if(answer != null && mData != null) {
            QuestionAnswerPagerListActivity.goAnswerPager(this, mData, answer.getAnswer_id());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful publish reloads the list; other request codes fall through the switch
        // without action.
        if(resultCode != RESULT_OK) return;
        switch (requestCode){
            case REQUEST_CODE_ADD:
                refresh(true, true);
                break;
        }
    }
}
