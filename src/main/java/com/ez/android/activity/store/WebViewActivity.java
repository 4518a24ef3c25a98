/*
 * Loads one URL, passed as an intent extra, in a WebView, with an overlay that shows the loading
 * or error state. The static launcher drops empty or null URLs before any screen opens. init reads
 * the URL, configures the WebView and its client, applies skin colors and calls refresh, which
 * shows the loading state and starts the load. The client records errors between page start and
 * finish; on finish it either hides the overlay or shows the network error state, and tapping the
 * overlay calls refresh again. onDestroy tears the WebView down.
 */
package com.ez.android.activity.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.ui.slideback.IntentUtils;

public class WebViewActivity extends BaseSlidingBackActivity {
    private View mRoot;

    public static final String KEY_URL = "key_url";
    private String mUrl;
    private WebView mWebView;
    private AHErrorLayout mErrorLayout;

    public static void goWebView(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(KEY_URL, url);
        IntentUtils.startPreviewActivity(context, i, false);
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));

        View actionView = getSupportActionBar().getCustomView();
        if (actionView != null)
            actionView.setBackgroundResource(R.color.store_red);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_webview;
    }

    @Override
    protected void init() {
        super.init();
        // mUrl is read only once, so each refresh reloads this same URL.
        mUrl = getIntent().getStringExtra(KEY_URL);
        mRoot = findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.webView);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // initWebView must install the client before refresh starts the first load; otherwise the
        // first page's start, error and finish callbacks would not reach it.
        initWebView();
        onSkinChangedActivity();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView.removeAllViews();
        mWebView = null;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Shows the loading state first, and SampleWebViewClient replaces it when the page
        // finishes.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mWebView.loadUrl(mUrl);
    }

    /**
     * error is per-load state: onPageStarted clears it, onReceivedError sets it, and
     * onPageFinished reads it. For example, the sequence start, error, finish leads to
     * NETWORK_ERROR, while start, finish hides the overlay.
     */
    class SampleWebViewClient extends WebViewClient {
        private boolean error;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            error = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Finish is also reported for failed loads, so this is where the overlay's final state
            // is decided.
            if (mErrorLayout != null) {
                if (error)
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                else
                    mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            error = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void initWebView() {
        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setDatabaseEnabled(true);
        // Database storage goes in a private app directory named database.
        localWebSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        localWebSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and goes to
        // the network only when nothing is cached.
        localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        localWebSettings.setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new SampleWebViewClient());
    }
}
