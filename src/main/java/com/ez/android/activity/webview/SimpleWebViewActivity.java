/*
 * Web page screen opened through goWebView, which puts the title and URL into the intent extras.
 * initActionBar builds a custom bar with a back button and keeps its title view. init reads the
 * extras, fills that title, sets up the WebView and loads the URL. Back steps through the page
 * history before leaving, and onDestroy stops and frees the WebView.
 */
package com.ez.android.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.ui.slideback.IntentUtils;

/**
 * Shows a web page in the app. The bar shows the given title, or the page's own title when none is
 * given; links open in the same view.
 */
public class SimpleWebViewActivity extends BaseSlidingBackActivity {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";

    private View mRoot;
    private WebView mWebView;
    private TextView mTvTitle;
    private String mTitle;
    private String mUrl;

    /**
     * Returns without starting anything when url is null or empty. title may be null, in which
     * case the page's own title is shown later.
     */
    public static void goWebView(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        IntentUtils.startPreviewActivity(context, intent, false);
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflated with no parent because setCustomView below supplies the layout params.
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Kept for init and onReceivedTitle. Both check it for null, so the title is skipped if
        // this method has not run.
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The -1, -1 values are MATCH_PARENT for width and height.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        fixedActionBarLeftPadding();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_webview;
    }

    @Override
    protected void init() {
        super.init();
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mUrl = getIntent().getStringExtra(KEY_URL);
        mRoot = findViewById(R.id.root);
        mWebView = (WebView) findViewById(R.id.webView);
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on for pages that need scripts and local
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load into this same view and are reported as handled. Any
                // other scheme returns false and is left to the WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title passed in the intent always wins. The page's title is used only when
                // that extra was null or empty.
                if (TextUtils.isEmpty(mTitle) && mTvTitle != null) {
                    mTvTitle.setText(title);
                }
            }
        });
        // Applies the skin background before the first load starts.
        onSkinChangedActivity();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // mWebView is null after onDestroy, and this guard lets back fall through to the activity
        // then.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopLoading before destroy ends any load in progress. Nulling the field keeps
        // onBackPressed away from a destroyed view.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
