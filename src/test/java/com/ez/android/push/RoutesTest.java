/*
 * Checks where the app's routing helpers send the user, and that sharing the app from the Me tab
 * reports only completed shares. Each route starts from a bare host activity, and the test reads
 * the Intent it started back through Robolectric's shadow, checking the target screen and its
 * extras. The last test logs in against the test server, opens MainActivity on the Me tab, shares
 * through ShareAction and reads Application's share counter. Installed packages stay installed for
 * the rest of a test, so every check that needs the app to be absent runs before installPackage.
 */
package com.ez.android.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.TaobaoHelper;
import com.ez.android.activity.article.ArticleDetailActivity;
import com.ez.android.activity.article.GalleryDetailActivity;
import com.ez.android.activity.article.VideoDetailActivity;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.webview.SimpleWebViewActivity;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.ez.android.model.Goods;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityHelper / TaobaoHelper routes, and ShareHelper as the Me tab shares the app. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /**
     * Host activity that every route starts from. It is rebuilt before each test, so its queue of
     * started intents holds only what the current test started.
     */
    private Activity from;

    @Before
    public void setUp() {
        AppTestSupport.server();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an Article from the JSON with Article.make, routes it, and pops the next started
     * Intent. The result is null when nothing was started, which the action 42 check relies on.
     * Popping keeps calls apart, so each call sees only its own start.
     */
    private Intent route(String json) throws Exception {
        ActivityHelper.goSmartArticle(from, Article.make(new JSONObject(json)));
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Works only for explicit intents. An implicit ACTION_VIEW intent has no component and would
     * throw here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Registers the package with Robolectric's shadow package manager, so the routing code's check
     * for an installed app finds it from this point on.
     */
    private static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void eachGoSmartArticleRouteOpensItsScreen() throws Exception {
        // Each row is {action, storebuy, groupon, grouponV2, grouponV3}. For example, {8,1,1,0,0}
        // expects the article screen with FROM_STOREBUY and FROM_GROUPON both true and the two V
        // flags false.
        int[][] articleActions = {{1, 0, 0, 0, 0}, {5, 1, 0, 0, 0}, {8, 1, 1, 0, 0}, {9, 0, 0, 1, 0},
                {9999, 0, 0, 0, 1}};
        for (int[] a : articleActions) {
            Intent i = route("{\"action\":" + a[0] + ",\"id\":11}");
            assertEquals(ArticleDetailActivity.class.getName(), screen(i));
            assertEquals(11, ((Article) i.getParcelableExtra(ArticleDetailActivity.BUNDLE_KEY_ARTICLE)).getId());
            // The extra is read with a default of false, so a row with 0 also proves the routing
            // code left that flag unset or false.
            assertEquals(a[1] == 1, i.getBooleanExtra(ArticleDetailActivity.BUNDLE_KEY_FROM_STOREBUY, false));
            assertEquals(a[2] == 1, i.getBooleanExtra(ArticleDetailActivity.BUNDLE_KEY_FROM_GROUPON, false));
            assertEquals(a[3] == 1, i.getBooleanExtra(ArticleDetailActivity.BUNDLE_KEY_FROM_GROUPONV2, false));
            assertEquals(a[4] == 1, i.getBooleanExtra(ArticleDetailActivity.BUNDLE_KEY_FROM_GROUPONV3, false));
        }

        Intent i = route("{\"action\":2,\"id\":13}");
        assertEquals(VideoDetailActivity.class.getName(), screen(i));
        assertEquals(13, ((Article) i.getParcelableExtra(VideoDetailActivity.BUNDLE_KEY_ARTICLE)).getId());
        i = route("{\"action\":7,\"id\":14}");
        assertEquals(GalleryDetailActivity.class.getName(), screen(i));
        // This screen's extra, like the goods extra below, is read by a literal key, so the key
        // must match the one the routing code puts.
        assertEquals(14, ((Article) i.getParcelableExtra("key_detail")).getId());
        i = route("{\"action\":10,\"id\":1}");
        assertEquals(EquipmentDetailActivity.class.getName(), screen(i));
        assertEquals(1, ((Goods) i.getParcelableExtra("bundle_key_goods")).getId());
        i = route("{\"action\":11,\"id\":101}");
        assertEquals(ThreadDetailActivity.class.getName(), screen(i));
        // The thread route passes only the id, as an int extra, not an Article.
        assertEquals(101, i.getIntExtra(ThreadDetailActivity.BUNDLE_KEY_THREAD_ID, 0));

        // Weibo items: the web page without the Weibo app, the app's scheme with it.
        String weibo = "{\"action\":99,\"id\":20,\"url\":\"http://m.weibo.example/1\",\"scheme\":\"sinaweibo://detail?mblogid=1\"}";
        // The Weibo package is not installed yet, so the item falls back to the web view with its
        // url field.
        i = route(weibo);
        assertEquals(SimpleWebViewActivity.class.getName(), screen(i));
        assertEquals("http://m.weibo.example/1", i.getStringExtra(SimpleWebViewActivity.KEY_URL));
        // From here on, the same JSON gives an implicit ACTION_VIEW whose data is the scheme
        // field, not the url.
        installPackage("com.sina.weibo");
        i = route(weibo);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("sinaweibo://detail?mblogid=1", i.getDataString());

        // Action 42 starts nothing, and a toast tells the user to upgrade instead.
        assertNull(route("{\"action\":42,\"id\":1}"));
        assertEquals("当前版本过低，不支持本条资讯，请升级到最新版本。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlsGoToTheWebViewTheShoppingAppOrTheTradePage() {
        ActivityHelper.goSmartUrl(from, "http://www.example.com/page");
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), screen(i));

        // Without the app, an item URL becomes an ACTION_VIEW with no package set. Once
        // com.taobao.taobao is installed, the same URL goes to that package.
        String item = "https://item.taobao.com/item.htm?id=42";
        ActivityHelper.goSmartUrl(from, item);
        i = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertNull(i.getPackage());
        installPackage("com.taobao.taobao");
        ActivityHelper.goSmartUrl(from, item);
        i = shadowOf(from).getNextStartedActivity();
        assertEquals("com.taobao.taobao", i.getPackage());
        assertEquals(item, i.getDataString());

        // A plain web URL is not one that handleInnerUrl handles, so it returns false.
        assertFalse(ActivityHelper.handleInnerUrl(from, "http://www.example.com/page"));
        // com.taobao.taobao is still installed at this point. For a shop link, the test checks
        // only the action and the data, not the package.
        TaobaoHelper.showLink(from, "https://store.example/shop?id=7");
        i = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://store.example/shop?id=7", i.getDataString());
    }

    /**
     * Posts the form to /app/login.php at the ez.server address; setDoOutput makes the request a
     * POST. The Scanner's \A delimiter reads the whole body as one token. The token and user JSON
     * from its data object go into Application, so the app sees a logged-in user. A server that
     * cannot be reached, or a reply without data, makes the test fail with an exception.
     */
    private static void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ez.server") + "/app/login.php")
                .openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=tester&password=123456".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
            Application.setAccessToken(data.getString("token"));
            Application.setUserInfo(data.getJSONObject("user").toString());
        }
    }

    /**
     * Clicks row which of the latest dialog's list and then idles the main looper, so work the
     * click posts has run before the caller asserts. It expects the latest dialog to be a support
     * AlertDialog with a list.
     */
    private static void pickShareTarget(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharingTheAppFromMeTabReportsOnlyCompletedShares() throws Exception {
        // Logs in before MainActivity is built, so the Me tab starts as a logged-in user's.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(MainActivity.TAB_ME);
        // Lets the tab switch finish before tv_share_app is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // With QQ refusing the share, the counter stays at -1 even after settling. A share that
        // does not complete reports nothing.
        ShareAction.setShareAccepted(SHARE_MEDIA.QQ, false);
        main.findViewById(R.id.tv_share_app).performClick();
        pickShareTarget(2);
        AppTestSupport.settle(300);
        assertEquals(-1, Application.getShareAppLessCount());

        // The acceptance flag is static, so the finally block resets it and it cannot leak into
        // later tests.
        ShareAction.setShareAccepted(SHARE_MEDIA.QQ, true);
        try {
            main.findViewById(R.id.tv_share_app).performClick();
            pickShareTarget(2);
            // The counter moves off -1 only once the accepted share is reported. After that it
            // must be below 5.
            assertTrue(AppTestSupport.waitFor(() -> Application.getShareAppLessCount() != -1));
            assertTrue(Application.getShareAppLessCount() < 5);
        } finally {
            ShareAction.setShareAccepted(SHARE_MEDIA.QQ, false);
        }
    }
}
