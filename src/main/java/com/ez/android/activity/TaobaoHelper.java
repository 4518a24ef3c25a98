/*
 * Provides static wrappers around the AlibcTrade and AlibcLogin SDK calls that open item, cart and
 * order pages and manage the shopping login. showLink inspects a URL: if it matches one of three
 * item-page prefixes and carries an id query parameter, it goes to showItemDetailPage; otherwise
 * the URL opens as-is through openByUrl. The link, detail and order openers build the same
 * affiliate parameters (pid, adzone id, app key) plus an isv_code tracking entry, while showCart
 * passes none. Login state is read back from the SDK singleton, and getSession copies it into the
 * plain TaoBaoSession holder.
 */
package com.ez.android.activity;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.midatia.common.kit.utils.TLog;

import java.util.HashMap;
import java.util.Map;

public class TaobaoHelper {

    /**
     * Null or empty URLs are ignored.
     */
    public static void showLink(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only these prefixes are parsed for an id. For example, a link ending in ?id=123 opens
        // the detail page for item 123, while a link with no id, or one whose parsing throws,
        // falls through to the generic URL opener below.
        if (url.startsWith("https://item.taobao.com") || url.startsWith("https://detail.m.tmall.com/item")|| url.startsWith("https://detail.tmall.com/item")) {
            try {
                Uri uri = Uri.parse(url);
                String itemId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(itemId)) {
                    showItemDetailPage(activity, itemId);
                    return;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        // Native is used when ActivityHelper reports the shopping app as installed; otherwise Auto
        // lets the SDK choose.
        final OpenType openType = ActivityHelper.hasInstallTaobao(activity) ? OpenType.Native : OpenType.Auto;
        AlibcShowParams showParams = new AlibcShowParams(openType);

        String pid = "YOUR_TAOKE_PID";
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, "", "");
        String unionid = "YOUR_ADZONE_ID";
        taokeParams.adzoneid = unionid;
        // Guards against a null extraParams map before the app key is stored in it.
        if(taokeParams.extraParams==null){
            taokeParams.extraParams =new HashMap<>();
        }
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        Map<String, String> trackParams = new HashMap<>();
        // showLink always tags tracking with the fixed isv code, whereas showItemDetailPage takes
        // the code as an argument.
        trackParams.put("isv_code","ez_android");

        WebViewClient webViewClient = new WebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient();
        // Both callbacks are empty, so the caller never learns whether the page launch succeeded
        // or failed.
        AlibcTrade.openByUrl(activity, "", url, null, webViewClient, webChromeClient, showParams,
                taokeParams,trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开成功
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Delegates with the default isv code for tracking.
     */
    public static void showItemDetailPage(Activity activity, String itemId) {
        showItemDetailPage(activity, "ez_android", itemId);
    }

    /**
     * Uses the same affiliate setup as showLink, but opens the item by id through the "detail" biz
     * code.
     */
    public static void showItemDetailPage(Activity activity, String isvCode, String itemId) {
        final boolean hasInstallTaobao = ActivityHelper.hasInstallTaobao(activity);
        AlibcDetailPage page = new AlibcDetailPage(itemId);
        AlibcShowParams showParams = new AlibcShowParams(hasInstallTaobao ? OpenType.Native : OpenType.Auto);
        String pid = "YOUR_TAOKE_PID";
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, "", "");
        String unionid = "YOUR_ADZONE_ID";
        taokeParams.adzoneid = unionid;
        if(taokeParams.extraParams==null){
            taokeParams.extraParams =new HashMap<>();
        }
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("isv_code",isvCode);
        WebViewClient webViewClient = new WebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient();
        AlibcTrade.openByBizCode(activity, page, null, webViewClient, webChromeClient, "detail", showParams,
                taokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开成功
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * The callback may be null. In that case the login still runs, and its outcome is only logged.
     */
    public static void showLogin(Activity activity, final OnLoginCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userId) {
                // Reads the user id from the SDK's current session, not from the userId argument.
                TLog.log("获取淘宝用户信息: " + AlibcLogin.getInstance().getSession().userid);
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.log("登录失败 " + code + "," + msg);
                if (callback != null) {
                    callback.onLoginError();
                }
            }
        });
    }

    /**
     * Logout results are only logged; callers are not notified.
     */
    public static void logout(Activity activity) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userId) {
                TLog.log("退出登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.log("退出登录失败 " + code + msg);
            }
        });
    }

    /**
     * Opens the cart with Auto, null affiliate parameters and an empty tracking map.
     */
    public static void showCart(Activity activity) {
        AlibcMyCartsPage page = new AlibcMyCartsPage();
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        Map<String, String> trackParams = new HashMap<>();
        WebViewClient webViewClient = new WebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient();
        AlibcTrade.openByBizCode(activity, page, null, webViewClient, webChromeClient, "cart", showParams,
                null, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开成功
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Shuts down the whole trade SDK, which affects every helper here that calls AlibcTrade.
     */
    public static void release() {
        //退出时调用:
        AlibcTradeSDK.destory();
    }

    public static void showOrderPage(Activity activity) {
        AlibcMyOrdersPage page = new AlibcMyOrdersPage(0, false);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        String pid = "YOUR_TAOKE_PID"; //pid替换为自己申请的
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, "", "");
        String unionid = "YOUR_ADZONE_ID";
        taokeParams.adzoneid = unionid;
        if(taokeParams.extraParams==null){
            taokeParams.extraParams =new HashMap<>();
        }
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("isv_code", "ez_android");
        WebViewClient webViewClient = new WebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient();
        // Uses the "order_page" biz code with the same affiliate and tracking setup as showLink.
        AlibcTrade.openByBizCode(activity, page, null, webViewClient, webChromeClient, "order_page", showParams,
                taokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开成功
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Queries the SDK singleton on each call; nothing is cached here.
     */
    public static boolean hasLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        return alibcLogin.isLogin();
    }

    /**
     * Returns null when the user is not logged in or the SDK has no session. Otherwise it returns
     * a new copy holding six session fields, with openSid, topExpireTime and avatarUrl left null.
     */
    public static TaoBaoSession getSession() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (alibcLogin.isLogin()) {
            Session session = alibcLogin.getSession();
            if (session != null) {
                TaoBaoSession mSession = new TaoBaoSession();
                mSession.userid = session.userid;
                mSession.topAccessToken = session.topAccessToken;
                mSession.openId = session.openId;
                mSession.topAuthCode = session.topAuthCode;
                mSession.ssoToken = session.ssoToken;
                mSession.nick = session.nick;
                return mSession;
            }
        }
        return null;
    }

    /**
     * Receives the outcome of showLogin.
     */
    public interface OnLoginCallback {
        void onLoginSuccess();
        void onLoginError();
    }

    /**
     * A plain field holder that keeps callers away from the SDK Session type; only getSession
     * fills it here.
     */
    public static class TaoBaoSession {
        public String ssoToken;
        public String userid;
        public String openId;
        public String openSid;
        public String topAccessToken;
        public String topAuthCode;
        public String topExpireTime;
        public String nick;
        public String avatarUrl;
    }
}
