/*
 * Holds the steps that the article-tab tests share, all run against the stub server. These are:
 * building the main screen on a tab, fetching stub answers, and signing in. Sign-in stores the
 * token and user JSON in Application and also gives the comment SDK an account, then waits until
 * the SDK holds an access token. smartArticleIntent finds an article in the stub list and returns
 * the intent that ActivityHelper would start for it. await is the common polling helper, and every
 * wait here goes through it.
 */
package com.ez.android.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.MainActivity;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the article-tab tests: the main screen on a tab, and a signed-in session. */
final class ArticleTestSupport {
    private ArticleTestSupport() {
    }

    /** AppTestSupport.waitFor with room for a busy machine: idles the main looper up to 30 s. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a waitFor round has failed. The total wait can
        // therefore run past 30 s by up to one round, and a true result is returned even when it
        // lands after the deadline.
        long deadline = System.currentTimeMillis() + 30000;
        while (!AppTestSupport.waitFor(condition)) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
        }
        return true;
    }

    /** Waits until the screen has loaded its comment topic (its mTopicId is set). */
    static boolean awaitTopic(Activity screen) throws Exception {
        // getDeclaredField looks only at the runtime class itself. If mTopicId is declared on a
        // superclass, this throws NoSuchFieldException.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("mTopicId");
        f.setAccessible(true);
        // A zero mTopicId counts as not loaded yet, so the wait lasts until the screen has stored
        // a non-zero topic id.
        return await(() -> f.getLong(screen) != 0);
    }

    static MainActivity mainOnTab(int tab) {
        // setup() runs the activity through create, start and resume, so the bottom navigation
        // exists before a tab is selected on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(tab);
        // Idling lets the tab switch finish, so the selected tab's fragment is in place before
        // callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The data of a stub server answer. */
    static JSONObject call(String pathAndQuery, String form) throws Exception {
        return raw(pathAndQuery, form).getJSONObject("data");
    }

    /** A stub server answer as it comes. */
    static JSONObject raw(String pathAndQuery, String form) throws Exception {
        // A form body makes the request a POST; a null form makes it a GET. The raw answer text is
        // parsed as one JSON object.
        return new JSONObject(AppTestSupport.request(form != null ? "POST" : "GET", pathAndQuery, form));
    }

    /** Signs in at the stub server as the seed user and stores the session the way the app does. */
    static void login() throws Exception {
        login("tester", "123456");
    }

    static void login(String username, String password) throws Exception {
        JSONObject data = call("app/login.php", "username=" + username + "&password=" + password);
        // The same two values are what the other test helpers store for a session: the token
        // string and the user object as JSON text.
        Application.setAccessToken(data.getString("token"));
        Application.setUserInfo(data.getJSONObject("user").toString());
        // the comment account is synced as SplashActivity does for a stored login
        AccountInfo info = new AccountInfo();
        info.isv_refer_id = data.getJSONObject("user").getString("cmsuid");
        info.nickname = data.getJSONObject("user").getString("username");
        info.img_url = data.getJSONObject("user").getString("avatar");
        // Both callbacks are empty, so neither success nor error is checked here. Only the polled
        // token below shows the sync has finished.
        CyanSdk.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(info, new CallBack() {
            @Override
            public void success() {
            }

            @Override
            public void error(CyanException e) {
            }
        });
        // The await result is not checked, so login returns after at most about 30 s whether or
        // not the SDK has a token.
        await(() -> CyanSdk.getInstance(RuntimeEnvironment.getApplication()).getAccessToken() != null);
    }

    /** The intent ActivityHelper.goSmartArticle starts for an article as the lists hold it. */
    static Intent smartArticleIntent(int id) throws Exception {
        // Only the first 50 articles are searched. An id outside that page ends in the
        // AssertionError below.
        JSONArray items = call("v1.3/list/article.php?pageSize=50", null).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) {
                // A bare, just-created Activity is enough to host goSmartArticle, and its shadow
                // records the intent it starts.
                Activity host = Robolectric.buildActivity(Activity.class).create().get();
                ActivityHelper.goSmartArticle(host, Article.make(items.getJSONObject(i)));
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no article " + id);
    }
}
