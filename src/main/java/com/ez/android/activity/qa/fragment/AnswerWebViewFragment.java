/*
 * Shows one answer in a WebView inside an observable scroll view, as a page hosted by
 * QuestionAnswerPagerListActivity. The answer arrives as a Parcelable argument. initViews loads
 * its URL at once and also asks the presenter for details, and executeOnLoadDetail reloads the
 * page when the fetched answer has the same id. A RefreshAnswerEvent for this answer's id repeats
 * the detail request, so the EventBus registration in initViews must be matched by the unregister
 * in onDestroy. Scroll changes are forwarded to the parent activity with the previous position,
 * and a progress bar animates loading and fades out at the end.
 */
package com.ez.android.activity.qa.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ez.android.R;
import com.ez.android.activity.qa.ObservableWebView;
import com.ez.android.activity.qa.QuestionAnswerPagerListActivity;
import com.ez.android.base.MBaseFragment;
import com.ez.android.event.RefreshAnswerEvent;
import com.ez.android.modeV2.Answer;
import com.ez.android.mvp.question.AnswerWebPresenter;
import com.ez.android.mvp.question.AnswerWebPresenterImpl;
import com.ez.android.mvp.question.AnswerWebView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerWebViewFragment extends MBaseFragment<AnswerWebView, AnswerWebPresenter> implements AnswerWebView,
        ObservableScrollViewCallbacks {
    private static final String TAG = "QuestionsAnswer";
    private Answer mAnswer;

    private int mFlexibleSpaceHeight; // not used for now
    private View mWebContainer;
    private ProgressBar progressbar;
    private ObservableWebView webView;

    public final static String ARG_SCROLL_Y = "ARG_SCROLL_Y";
    public final static String ARG_ANSWER = "key_answer";
    private int lastScrollY;

    /**
     * scrollY is stored only when non-negative, so passing -1 leaves ARG_SCROLL_Y absent and
     * initViews takes its no-scroll branch.
     */
    public void setArguments(int scrollY, Answer answer) {
        Bundle args = new Bundle();
        if(scrollY >= 0)
            args.putInt(ARG_SCROLL_Y, scrollY);
        args.putParcelable(ARG_ANSWER, answer);
        this.setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshAnswerEvent event){
        // Refresh events reach every registered answer fragment. Each one ignores events aimed at
        // another answer id, and also events that arrive before the answer has been read from the
        // arguments.
        if(mAnswer == null)
            return;
        if(event.aid != mAnswer.getAnswer_id())
            return;

        presenter.requestDetail(event.aid);
    }

    @Override
    protected void initViews(View rootView) {
        EventBus.getDefault().register(this);
        webView = (ObservableWebView) rootView.findViewById(R.id.web);
        progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                Log.e(TAG, "onscroll:" + webView.getScrollY());
            }
        });

        final ObservableScrollView mScrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll);

        Bundle args = getArguments();
        // ARG_SCROLL_Y is present only when setArguments received a non-negative scrollY.
        if(args != null && args.containsKey(ARG_SCROLL_Y)){
            final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
            ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
                @Override
                public void run() {
                }
            });
            Log.e(TAG, "has arg scroll_ y:" + scrollY);
        }else
            Log.e(TAG, "not arg scroll_ y");

        // initViews relies on the answer argument being present: args is read here without the
        // null check used above, and mAnswer is dereferenced immediately.
        mAnswer = args.getParcelable(ARG_ANSWER);
        Log.e(TAG, "initViews:" + mAnswer.getAnswer_id());

        // An answer with a null or empty URL shows no page until executeOnLoadDetail or tryRefresh
        // supplies one.
        if(!TextUtils.isEmpty(mAnswer.getUrl()))
            webView.loadUrl(mAnswer.getUrl());

        // The detail request runs even when a URL was already loaded, so the page may be loaded a
        // second time from the fetched answer.
        presenter.requestDetail(mAnswer.getAnswer_id());

        mScrollView.setScrollViewCallbacks(this);
    }

    @Override
    public AnswerWebPresenter createPresenter() {
        return new AnswerWebPresenterImpl();
    }

    public void setAnswer(Answer answer) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question_answer;
    }

    @Override
    public final void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Scroll callbacks can arrive when the fragment has no view; without this guard
        // updateFlexibleSpace would dereference null.
        if (getView() == null) {
            return;
        }
        updateFlexibleSpace(scrollY, getView());
        // lastScrollY is updated only after forwarding, so the activity receives the previous and
        // the new position; for example, a scroll from 120 to 180 is reported as (120, 180).
        lastScrollY = scrollY;
    }

    @Override
    public final void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    public void setScrollY(int scrollY, int lastScrollY) {
        View view = getView();
        if (view == null) {
            return;
        }
        Scrollable scroll = (Scrollable) view.findViewById(R.id.scroll);
        if(scroll == null)
            return;

        Log.e(TAG, "setScrollY:" + scrollY);
    }

    /**
     * Scrolls the view to the given position from code, then reports it to the parent activity as
     * a user scroll would be. It assumes the fragment's view exists.
     */
    public void updateFlexibleSpace(int tactile) {
        Log.e(TAG, "updateFlexibleSpace one:" + tactile);
        Scrollable scrollView = (Scrollable) getView().findViewById(R.id.scroll);
        scrollView.scrollVerticallyTo(tactile);
        updateFlexibleSpace(tactile, getView());
    }

    private void updateFlexibleSpace(int scrollY, View view) {
        Log.e(TAG, "updateFlexibleSpace two:" + scrollY);
        ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        // The cast assumes the host is QuestionAnswerPagerListActivity; when the fragment is
        // detached, getActivity returns null and nothing is reported.
        QuestionAnswerPagerListActivity parentActivity = (QuestionAnswerPagerListActivity)getActivity();
        if(parentActivity != null)
            parentActivity.onScrollChanged(lastScrollY, scrollY, scrollView);
    }

    @Override
    public void executeOnLoadDetail(Answer result) {
        // The id check drops late results that belong to a different answer, and isAdded keeps a
        // detached fragment from touching its WebView.
        if(isAdded() && result.getAnswer_id() == mAnswer.getAnswer_id()){
            this.mAnswer = result;

            if(!TextUtils.isEmpty(result.getUrl()))
                webView.loadUrl(result.getUrl());
        }
    }

    /**
     * Replaces the answer even while the fragment is detached, so later refresh-event checks and
     * getIdentifier use the new id. The page itself is reloaded only while the fragment is added.
     */
    public void tryRefresh(Answer answer){
        this.mAnswer = answer;
        if(isAdded()){
            if(!TextUtils.isEmpty(mAnswer.getUrl()))
                webView.loadUrl(mAnswer.getUrl());
        }
    }

    public int getIdentifier(){
        // Returns 0 until an answer has been read from the arguments.
        return mAnswer != null ? mAnswer.getAnswer_id() : 0;
    }

    /**
     * Every link is loaded inside this WebView instead of being handed to another app.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
    /**
     * Holds the bar's value just before each progress report, so the next animation starts from
     * where the bar currently is.
     */
    private int currentProgress;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressbar == null) return;
            currentProgress = progressbar.getProgress();
            // isAnimStart lets only the first report of 100 start the fade. Later 100 reports
            // during the fade go to startProgressAnimation instead.
            if (newProgress >= 100 && !isAnimStart) {
                // 防止调用多次动画
                isAnimStart = true;
                progressbar.setProgress(newProgress);
                // 开启属性动画让进度条平滑消失
                startDismissAnimation(progressbar.getProgress());
            } else {
                // 开启属性动画让进度条平滑递增
                startProgressAnimation(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    private boolean isAnimStart;

    /**
     * Fades the bar's alpha from 1 to 0 over 1500 ms while filling its progress the rest of the
     * way to 100. At the end the bar is reset to 0 and hidden with GONE, and isAnimStart is
     * cleared so the next load can fade again.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressbar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                // For example, fading from progress 70 gives an offset of 30, so at fraction 0.5
                // the bar shows 70 + 15 = 85.
                int offset = 100 - progress;
                progressbar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressbar.setProgress(0);
                progressbar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * Animates the progress property from the last value read to the new one over 300 ms, so the
     * bar glides instead of jumping.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressbar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
