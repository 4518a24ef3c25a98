// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Opens trade pages. No shopping app or trade account is reachable here: openByUrl hands the
 * address to whatever can view it (an ACTION_VIEW intent), an in-app page (openByBizCode) has
 * nothing to show, and either way no order gets paid, so the callback answers onFailure with
 * CODE_NOT_PAID. A test that stands for a user paying sets the result first with setTradeResult;
 * the next trade then answers onTradeSuccess with it. Answers come on the UI thread.
 */
public class AlibcTrade {
    public static final int CODE_NOT_PAID = 1001;
    public static final int CODE_OPEN_FAILED = 1002;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static AlibcTradeResult sNextResult;

    /** For tests: the result of the next trade (null: not paid). */
    public static synchronized void setTradeResult(AlibcTradeResult result) {
        sNextResult = result;
    }

    public static void openByUrl(Activity activity, String title, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        try {
            // The WebView, its clients, and the show, taoke and track params are all ignored here.
            // Baichuan uses them to choose how and where the page opens inside the app.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            answer(callback, CODE_OPEN_FAILED, "无法打开页面: " + e.getMessage());
            return;
        }
        answer(callback, CODE_NOT_PAID, "未支付");
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        answer(callback, CODE_NOT_PAID, "未支付");
    }

    static void cancelPending() {
        sHandler.removeCallbacksAndMessages(null);
    }

    private static void answer(final AlibcTradeCallback callback, final int code, final String msg) {
        final AlibcTradeResult result;
        synchronized (AlibcTrade.class) {
            result = code == CODE_NOT_PAID ? sNextResult : null;
            sNextResult = null;
        }
        if (callback == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onTradeSuccess(result);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
