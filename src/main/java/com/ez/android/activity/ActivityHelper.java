/*
 * Static navigation helpers. Most of them build an Intent for an app screen or an external app and
 * start it from the given Context or Fragment. goSmartArticle dispatches on an article's action
 * code to the matching detail screen. goSmartUrl and handleInnerUrl route links: the app's own
 * domain goes to the in-app web view, and marketplace links go to the matching installed shop app,
 * or else to TDevice.openUrl. No state is kept between calls.
 */
package com.ez.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ez.android.activity.article.ArticleDetailActivity;
import com.ez.android.activity.article.GalleryDetailActivity;
import com.ez.android.activity.article.GrouponListActivity;
import com.ez.android.activity.article.TeMaiListActivity;
import com.ez.android.activity.article.VideoDetailActivity;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.exchange.ExchangeHistoryActivity;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.forum.ThreadsActivityV2;
import com.ez.android.activity.search.SearchActivity;
import com.ez.android.activity.user.UserProfileActivity;
import com.ez.android.activity.user.UserSubActivity;
import com.ez.android.activity.webview.SimpleWebViewActivity;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.ez.android.model.Forum;
import com.ez.android.model.Goods;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;

/**
 * ActivityHelper
 * <p/>
 * 与Activity的界面打开相关的逻辑。
 */
public class ActivityHelper {

    public static void goSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens with the preview and store-buy flags both false.
     */
    public static void goSmartArticle(Context context, Article article) {
        goSmartArticle(context, article, false, false);
    }

    public static void goSmartArticle(Context context, Article article, boolean isPreview) {
        goSmartArticle(context, article, isPreview, false);
    }

    /**
     * Same as goSmartArticle, but forces the store-buy flag on for action codes that would not set
     * it themselves.
     */
    public static void goSmartArticleStore(Context context, Article article) {
        goSmartArticle(context, article, false, true);
    }

    /**
     * The article must be non-null, because its action code is read first. Codes 1, 3-6, 8, 9 and
     * 9999 share the article detail screen and differ only in the flags passed.
     */
    public static void goSmartArticle(Context context, Article article, boolean isPreview, boolean fromStoreBuy) {
        switch (article.getAction()) {
            // 文章
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 9999:
                //去文章详情页
                boolean isFromStoreBuy = article.getAction() == 5 ||
                        article.getAction() == 8 ? true : fromStoreBuy;
                // Actions 5 and 8 always mark the page as store-buy; other codes take the
                // fromStoreBuy argument. Example: action 8 gives store-buy true and the first
                // groupon flag true.
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("BUNDLE_KEY_ARTICLE", article);
                intent.putExtra("BUNDLE_KEY_FROM_STOREBUY", isFromStoreBuy);
                // At most one of the three groupon flags is true, selected by action 8, 9 or 9999.
                intent.putExtra("BUNDLE_KEY_FROM_GROUPON", article.getAction() ==
                        8);
                intent.putExtra("BUNDLE_KEY_FROM_GROUPONV2", article.getAction() ==
                        9);
                intent.putExtra("BUNDLE_KEY_FROM_GROUPONV3", article.getAction()
                        == 9999);
                context.startActivity(intent);
                break;
            // 视频
            case 2:
                //去视频详情页
                intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("bundle_key_article", article);
                context.startActivity(intent);
                break;
            // 图集
            case 7:
                //去图集详情页
                GalleryDetailActivity.goGalleryDetail(context, article);
                break;
            // 购物
            case 10:
                // Only the article id is copied into a fresh Goods, so the equipment screen
                // receives nothing else from the article.
                Goods goods = new Goods();
                goods.setId(article.getId());
                intent = new Intent(context, EquipmentDetailActivity.class);
                intent.putExtra("bundle_key_goods", goods);
                context.startActivity(intent);
                break;
            // 话题
            case 11:
                intent = new Intent(context, ThreadDetailActivity.class);
                intent.putExtra("BUNDLE_KEY_THREAD_ID", article.getId());
                context.startActivity(intent);
                break;
                // 微博类型，99
            case 99:
                // 微博类型，100
            case 100:
                // For codes 99 and 100, the article's scheme is opened in the microblog app only
                // when the scheme is non-empty and that package is installed; otherwise the plain
                // URL goes through goSmartUrl.
                if(!TextUtils.isEmpty(article.getScheme()) && TDevice.isPackageExist("com.sina.weibo")){
                    goSinaWeibo(context,article);
                }else{
                    goSmartUrl(context,article.getUrl());
                }
                break;
            default:
                // An unknown action code shows an upgrade prompt instead of navigating.
                Application.showToastShort("当前版本过低，不支持本条资讯，请升级到最新版本。");
                break;
        }
    }

    /**
     * Any failure to parse or start the scheme intent, such as no app handling it, shows a toast
     * instead of throwing.
     */
    private static void goSinaWeibo(Context context,Article article){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(article.getScheme()));
            context.startActivity(intent);
        }catch (Exception e){
            Application.showToastShort("不支持的类型");
        }

    }

    /**
     * 网页跳转
     *
     * @param context
     * @param strUrl
     */
    public static void goWebView(Context context, String strUrl) {
        // Opens with an empty title.
        SimpleWebViewActivity.goWebView(context, "", strUrl);
    }

    /**
     * 跳转到个人中心
     * @param context
     * @param isPreview 当前是否为预览模式
     */
    public static void goMyProfile(Context context, boolean isPreview) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        IntentUtils.startPreviewActivity(context, intent, isPreview);
    }

    /**
     * 跳转到兑换记录
     * @param context
     * @param isPreview 当前是否为预览模式
     */
    public static void goExchangeHistory(Context context, boolean isPreview){
        Intent intent = new Intent(context, ExchangeHistoryActivity.class);
        IntentUtils.startPreviewActivity(context, intent, isPreview);
    }

    /**
     * 跳转到我的收藏
     * @param initTab 默认要展开的tab
     * @param context
     * @param isPreview 当前是否为预览模式
     */
    public static void goMyFavorites(int initTab, Context context, boolean isPreview){
        Intent intent = new Intent(context, UserSubActivity.class);
        intent.putExtra("key_init_tab", initTab);
        IntentUtils.startPreviewActivity(context, intent, isPreview);
    }

    /**
     * Returns false only for URLs that are not marketplace links, leaving those to the caller;
     * once a URL counts as a marketplace link, this method always returns true. The order is: item
     * id to the SDK detail page, then the shop app, then the browser.
     */
    public static boolean handleInnerUrl(Context context, String inner_url) {
        //--------Alibababa----------------------
        if(isTaobaoUrl(inner_url)){
            try{
                Uri uri = Uri.parse(inner_url);
                // Example: a link ending in "?id=123" yields "123". The Activity cast below fails
                // for a non-Activity context, and the generic catch lets the method continue to
                // the app intents.
                String item_id = uri.getQueryParameter("id");
                if(!TextUtils.isEmpty(item_id)){
                    TaobaoHelper.showItemDetailPage((Activity)context, item_id);
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // A store link whose app is missing falls to the else-if, so it is still offered to
            // the other marketplace app if that one is installed.
            if(inner_url.contains(".tmall.com") && hasInstallTmall(context)){
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(inner_url);
                    intent.setData(content_url);
                    intent.setPackage("com.tmall.wireless");
                    context.startActivity(intent);
                    return true;
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }else if(hasInstallTaobao(context)){
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(inner_url);
                    intent.setData(content_url);
                    intent.setPackage("com.taobao.taobao");
                    context.startActivity(intent);
                    return true;
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
            // Reached when no app intent returned true, including after an
            // ActivityNotFoundException in either branch.
            TDevice.openUrl(context, inner_url);
            return true;
        }
        return false;
    }

    /**
     * Unlike handleInnerUrl, this returns nothing and checks the app's own domain first. A failed
     * intent to the first shop app is only logged, while a failed intent to the second falls back
     * to the browser. Any URL that is neither own-domain nor marketplace opens in the in-app web
     * view.
     */
    public static void goSmartUrl(Context context, String url){
        if(isEnjoyZUrl(url)){
            goWebView(context, url);
            return;
        }
        if(isTaobaoUrl(url)){
            if(url.contains(".tmall.com") && hasInstallTmall(context)){
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setPackage("com.tmall.wireless");
                    context.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }else if(hasInstallTaobao(context)){
                try{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setPackage("com.taobao.taobao");
                    context.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    TDevice.openUrl(context, url);
                }
            }else{
                TDevice.openUrl(context, url);
            }
        }else{
            goWebView(context, url);
        }
    }

    public static boolean hasInstallTaobao(Context context){
        return TDevice.isPackageExist("com.taobao.taobao");
    }

    public static boolean hasInstallTmall(Context context){
        return TDevice.isPackageExist("com.tmall.wireless");
    }

    /**
     * The last two checks cover every prefix above, so the result is true whenever either
     * marketplace domain fragment appears anywhere in the string, even inside a query parameter.
     */
    private static boolean isTaobaoUrl(String url){
        return url.startsWith("https://item.taobao.com")
                || url.startsWith("https://detail.m.tmall.com/item")
                ||url.startsWith("https://detail.tmall.com/item")                ||url.startsWith("http://h5.m.taobao.com/awp/core/detail.htm") ||
                url.contains(".tmall.com") || url.contains(".taobao.com");
    }

    /**
     * A URL without a host, such as a relative path, gives false. In the pattern the dot is
     * unescaped, so the host must be letters, then any single character, then the domain. A "www"
     * host matches, but the bare domain or a two-level subdomain does not.
     */
    private static boolean isEnjoyZUrl(String url){
        Uri uri = Uri.parse(url);
        return uri.getHost() != null && uri.getHost().matches("[a-zA-Z]*.enjoyz.com");
    }

    /**
     * 跳转到论坛的贴子列表
     * @param context
     * @param forum
     */
    public static void goForumThreadsList(Context context, Forum forum){
        Intent intent = new Intent(context, ThreadsActivityV2.class);
        intent.putExtra("bundle_key_forum", forum);
        context.startActivity(intent);
    }

    /**
     * Uses the fragment's context and starts through the fragment, so the fragment must be
     * attached when this is called.
     */
    public static void goForumThreadsList(Fragment fragment, Forum forum){
        Intent intent = new Intent(fragment.getContext(), ThreadsActivityV2.class);
        intent.putExtra("bundle_key_forum", forum);
        fragment.startActivity(intent);
    }

    /**
     * 团购list页
     * @param context
     */
    public static void goGrouponList(Context context) {
        Intent intent = new Intent(context, GrouponListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The title travels under "key_title" for the list screen to display.
     */
    public static void goTeMaiList(Context context, String title) {
        Intent intent = new Intent(context, TeMaiListActivity.class);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }
}
