/*
 * Keeps the process-wide singleton and every persisted setting behind static getters and setters.
 * Each of them reads or writes the one private preferences file on every call rather than caching
 * values in fields. The session is two independent entries, token and user JSON: hasLogin looks
 * only at the token and getLoginUser only at the JSON, so sign-in and signout have to write both.
 * Search histories are stored as org.json array text, the ads as Gson text and the read marks as
 * string sets, while the skin Resources live only in memory. Most writes use apply; commitString
 * and setAppCrash use commit.
 */
package com.ez.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ez.android.event.UserLogoutEvent;
import com.ez.android.modeV2.IndexADItem;
import com.ez.android.model.User;
import com.ez.android.skin.AtSkinObserable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midatia.common.kit.app.BaseApplication;
import com.taobao.tao.log.EnvProvider;
import com.taobao.tao.log.LevelLogSettings;
import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogLevel;
import com.telvitia.common.kit.log.TLog;
import com.youku.cloud.player.PlayerApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's process: session (token and user JSON), settings, read marks, search histories, the
 * index ads and the skin state, all kept in one SharedPreferences file.
 */
public class Application extends BaseApplication {

    private static final String TAG = "Application";

    /** Local broadcast sent when the index ads have been stored. */
    public static final String INTENT_ACTION_INDEX_AD = "com.ez.android.intent_action_index_ad";
    /** Global broadcast sent after sign-in; the login screens finish on it. */
    public static final String INTENT_ACTION_LOGIN = "com.ez.android.intent_action_login";

    /**
     * Every key below lives in this one file, so getString and commitString reach the same entries
     * when given the same key text.
     */
    private static final String PREF_NAME = "ez_app";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_PUSH_ENABLE = "push_enable";
    private static final String KEY_PUSH_SOUND = "push_sound";
    private static final String KEY_PUSH_VIBRATE = "push_vibrate";
    private static final String KEY_WIFI_IMAGE = "wifi_image";
    private static final String KEY_THEME_PACKAGE = "theme_package";
    private static final String KEY_SKIN_VERSION = "installed_skin_version";
    private static final String KEY_READ_ARTICLES = "read_articles";
    private static final String KEY_READ_THREADS = "read_threads";
    private static final String KEY_SHARE_LESS = "share_less_count";
    private static final String KEY_SHARE_APP_LESS = "share_app_less_count";
    private static final String KEY_UNREAD_PRIVATE = "unread_private_msg";
    private static final String KEY_UNREAD_SYS = "unread_sys_msg";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_SEARCH_REBATE_HISTORY = "search_rebate_history";
    private static final String KEY_LAST_CHECK_DATE = "last_check_date";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final String KEY_SPLASH_DATE = "splash_date";
    private static final String KEY_SHARE_ARTICLE_TIP = "need_show_share_article_tip";
    private static final String KEY_INDEX_AD = "index_ad";
    private static final String KEY_INDEX_FLOAT_AD = "index_float_ad";
    private static final String KEY_SHOW_GUIDE = "has_show_guide";
    private static final String KEY_APP_CRASH = "app_crash";
    private static final String KEY_FONT_SIZE = "font_size";

    /** Search histories keep this many entries, newest first. */
    private static final int MAX_HISTORY = 10;
    /** The notification slots JPushReceiver shows system and private message pushes in. */
    private static final int SYS_MSG_NOTIFY_ID = 100000;
    private static final int PRIVATE_MSG_NOTIFY_ID = 200000;

    /**
     * Set in onCreate and never cleared; instance() returns null until onCreate has run.
     */
    private static Application sInstance;

    /**
     * Held only in memory, unlike the theme package name and skin version, so it is null again
     * after a restart until setSkinResources runs.
     */
    private Resources mSkinResources;

    public static Application instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that instance() already returns this object during
        // whatever the base onCreate runs.
        sInstance = this;
        super.onCreate();
    }

    @Override
    protected void initConfig() {
        // Logging and the player are set up first. Push is registered only when the stored switch
        // is on, which is the default because isPushEnable falls back to true.
        LogConfig.init(this, new LevelLogSettings(LogLevel.I), new EnvProvider());
        PlayerApplication.init(this);
        if (isPushEnable()) {
            registerPush();
        }
    }

    @Override
    protected String getDexPackage() {
        return getPackageName();
    }

    @Override
    protected Set<String> getOtherProcessList() {
        return Collections.emptySet();
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file to this app. Android hands back the same cached
        // SharedPreferences object for the same name within a process, so calling this on each
        // access is cheap.
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ---- skin

    public AtSkinObserable getAtSkinObserable() {
        return AtSkinObserable.getInstance();
    }

    public Resources getSkinResources() {
        return mSkinResources;
    }

    public void setSkinResources(Resources resources) {
        // The caller's object is stored as is, with no check.
        mSkinResources = resources;
    }

    public static String getThemePackageName() {
        // Empty string when no theme package was stored.
        return prefs().getString(KEY_THEME_PACKAGE, "");
    }

    public static void setThemePackageName(String packageName) {
        prefs().edit().putString(KEY_THEME_PACKAGE, packageName).apply();
    }

    public static int getInstalledSkinVersion() {
        // 0 when no skin version was stored.
        return prefs().getInt(KEY_SKIN_VERSION, 0);
    }

    public static void setInstalledSkinVersion(int version) {
        prefs().edit().putInt(KEY_SKIN_VERSION, version).apply();
    }

    public static int getFontSize() {
        // 0 when no font size was stored.
        return prefs().getInt(KEY_FONT_SIZE, 0);
    }

    // ---- session

    public static String getAccessToken() {
        // Empty string rather than null when signed out, so callers can test it with
        // TextUtils.isEmpty.
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * Null or "" signs out.
     */
    public static void setAccessToken(String token) {
        // Null becomes "" so that hasLogin and getAccessToken never see null.
        prefs().edit().putString(KEY_ACCESS_TOKEN, token == null ? "" : token).apply();
    }

    public static boolean hasLogin() {
        // Only the token is checked: a stored token with no user JSON still counts as signed in,
        // while getLoginUser returns null for it.
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * The user object of the sign-in answer as JSON ({cmsuid, username, avatar, ...}), "" when
     * signed out.
     */
    public static String getUserInfo() {
        return prefs().getString(KEY_USER_INFO, "");
    }

    public static void setUserInfo(String userJson) {
        // Null is stored as "", which getLoginUser and updateEZ2User then treat as signed out.
        prefs().edit().putString(KEY_USER_INFO, userJson == null ? "" : userJson).apply();
    }

    /**
     * The signed-in user, or null when no user JSON is stored.
     */
    public static User getLoginUser() {
        // Parses the stored JSON on every call; malformed text is logged and gives null, the same
        // result as being signed out.
        String info = getUserInfo();
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            return User.make(new JSONObject(info));
        } catch (JSONException e) {
            TLog.error(TAG, "bad user info: " + e.getMessage());
            return null;
        }
    }

    /**
     * Id of the signed-in user, 0 when signed out.
     */
    public static int getUID() {
        User user = getLoginUser();
        // 0 also covers malformed user JSON, since getLoginUser returns null in that case.
        return user == null ? 0 : user.getId();
    }

    /**
     * Stores the user's new EZ coin balance in the user JSON.
     */
    public static void updateEZ2User(int ezb) {
        String info = getUserInfo();
        // With no stored user there is nothing to update, so the new balance is dropped.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            // Only the ezb key is set and every other key is kept. For example,
            // {"cmsuid":5,"ezb":10} with ezb 15 is stored back with ezb 15 and cmsuid still 5.
            JSONObject jo = new JSONObject(info);
            jo.put("ezb", ezb);
            setUserInfo(jo.toString());
        } catch (JSONException e) {
            TLog.error(TAG, "bad user info: " + e.getMessage());
        }
    }

    public static void sendLoginBroadcast() {
        Intent intent = new Intent(INTENT_ACTION_LOGIN);
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage(context().getPackageName());
        context().sendBroadcast(intent);
    }

    /**
     * Clears the session and tells the subscribers.
     */
    public void signout() {
        // The token and user JSON are cleared before the event is posted, so subscribers that
        // check hasLogin or getLoginUser already see the signed-out state.
        setAccessToken("");
        setUserInfo("");
        EventBus.getDefault().post(new UserLogoutEvent());
    }

    // ---- push

    public static boolean isPushEnable() {
        // Push, sound and vibration all default to on until they are turned off.
        return prefs().getBoolean(KEY_PUSH_ENABLE, true);
    }

    public static void setPushEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_PUSH_ENABLE, enable).apply();
    }

    public static boolean isPushSoundEnable() {
        return prefs().getBoolean(KEY_PUSH_SOUND, true);
    }

    public static void setPushSoundEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_PUSH_SOUND, enable).apply();
    }

    public static boolean isPushVibrateEnable() {
        return prefs().getBoolean(KEY_PUSH_VIBRATE, true);
    }

    public static void setPushVibrateEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_PUSH_VIBRATE, enable).apply();
    }

    public static void registerPush() {
        // init runs before resumePush, so turning push back on after unregisterPush's stopPush
        // both sets JPush up and resumes it.
        JPushInterface.init(context());
        JPushInterface.resumePush(context());
    }

    public static void unregisterPush() {
        JPushInterface.stopPush(context());
    }

    /**
     * Applies the stored push switch; sound and vibration are read by the receiver per message.
     */
    public static void updatePushSetting() {
        if (isPushEnable()) {
            registerPush();
        } else {
            unregisterPush();
        }
    }

    public static int getSysMsgNotifyId() {
        return SYS_MSG_NOTIFY_ID;
    }

    public static int getPrivateMsgNotifyId() {
        return PRIVATE_MSG_NOTIFY_ID;
    }

    public static int getUnReadPrivateMsgCount() {
        // 0 when nothing was stored; callers write the whole count, and nothing here increments
        // it.
        return prefs().getInt(KEY_UNREAD_PRIVATE, 0);
    }

    public static void setUnReadPrivateMsgCount(int count) {
        prefs().edit().putInt(KEY_UNREAD_PRIVATE, count).apply();
    }

    public static int getUnReadSysMsgCount() {
        return prefs().getInt(KEY_UNREAD_SYS, 0);
    }

    public static void setUnReadSysMsgCount(int count) {
        prefs().edit().putInt(KEY_UNREAD_SYS, count).apply();
    }

    // ---- settings

    /**
     * True when images load also off Wi-Fi.
     */
    public static boolean isWifiImageEnable() {
        // Defaults to true, so images load on any network until the switch is turned off.
        return prefs().getBoolean(KEY_WIFI_IMAGE, true);
    }

    public static void setWifiImageEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_WIFI_IMAGE, enable).apply();
    }

    public static int getKeyboardHeight() {
        return prefs().getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void setKeyboardHeight(int height) {
        prefs().edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    /**
     * The measured soft keyboard height, as stored by setKeyboardHeight.
     */
    public static int getSoftKeyboardHeight() {
        return getKeyboardHeight();
    }

    public static String getString(String key) {
        // Reads any key of the shared file by its text; a missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public static void commitString(String key, String value) {
        // commit writes to disk before returning, unlike the apply used by most setters here, so
        // the value is stored even if the process ends right after.
        prefs().edit().putString(key, value).commit();
    }

    // ---- read marks

    public static Set<String> getArticleReadIdSet() {
        // A copy is returned because the set from getStringSet must not be changed in place;
        // callers may edit the copy freely.
        return new HashSet<>(prefs().getStringSet(KEY_READ_ARTICLES, new HashSet<String>()));
    }

    public static void addReadedArticle(int id) {
        // Read, add, write back: the id is stored as its decimal text, so 42 becomes "42", and
        // adding an id that is already present changes nothing. The set has no size limit.
        Set<String> set = getArticleReadIdSet();
        set.add(String.valueOf(id));
        prefs().edit().putStringSet(KEY_READ_ARTICLES, set).apply();
    }

    public static Set<String> getThreadReadIdSet() {
        return new HashSet<>(prefs().getStringSet(KEY_READ_THREADS, new HashSet<String>()));
    }

    public static void addReadedThread(int id) {
        // Same read-add-write steps as addReadedArticle, on the thread set.
        Set<String> set = getThreadReadIdSet();
        set.add(String.valueOf(id));
        prefs().edit().putStringSet(KEY_READ_THREADS, set).apply();
    }

    // ---- share rewards (-1: not known yet)

    public static int getShareLessCount() {
        return prefs().getInt(KEY_SHARE_LESS, -1);
    }

    public static void setShareLessCount(int count) {
        prefs().edit().putInt(KEY_SHARE_LESS, count).apply();
    }

    public static int getShareAppLessCount() {
        return prefs().getInt(KEY_SHARE_APP_LESS, -1);
    }

    public static void setShareAppLessCount(int count) {
        prefs().edit().putInt(KEY_SHARE_APP_LESS, count).apply();
    }

    public static void setNeedShowShareArticleTip(boolean show) {
        prefs().edit().putBoolean(KEY_SHARE_ARTICLE_TIP, show).apply();
    }

    // ---- dates ("yyyy-MM-dd" check-in, "yyyy/MM/dd" splash)

    public static String getLastCheckDate() {
        return prefs().getString(KEY_LAST_CHECK_DATE, "");
    }

    public static void setLastCheckDate(String date) {
        prefs().edit().putString(KEY_LAST_CHECK_DATE, date).apply();
    }

    public static String getSplashDate() {
        return prefs().getString(KEY_SPLASH_DATE, "");
    }

    public static void setSplashDate(String date) {
        prefs().edit().putString(KEY_SPLASH_DATE, date).apply();
    }

    // ---- search histories

    private static List<String> getList(String key) {
        // Reads a JSON array string, or "[]" when the key is absent. Text that is not a JSON array
        // is logged and gives an empty list, and a failure partway keeps the entries read before
        // it.
        List<String> list = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.getString(i));
            }
        } catch (JSONException e) {
            TLog.error(TAG, "bad list " + key);
        }
        return list;
    }

    private static void putList(String key, List<String> list) {
        // A null list is written as "[]", which getList reads back as an empty list.
        JSONArray ja = new JSONArray();
        if (list != null) {
            for (String s : list) {
                ja.put(s);
            }
        }
        prefs().edit().putString(key, ja.toString()).apply();
    }

    private static void addToList(String key, String value) {
        // Null or empty keywords are ignored and never reach the history.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = getList(key);
        // Removing the earlier copy first makes a repeated keyword move to the front instead of
        // appearing twice.
        list.remove(value);
        list.add(0, value);
        // Trims from the end, the oldest side. With ten entries a to j, adding k gives k, a to i
        // and drops j, while adding e gives e, a, b, c, d, f to j and drops nothing.
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        putList(key, list);
    }

    public static List<String> getSearchHistorySet() {
        // Returns a new list on each call; changing it does not change what is stored until
        // setSearchHistorySet is called.
        return getList(KEY_SEARCH_HISTORY);
    }

    public static void setSearchHistorySet(List<String> list) {
        // Stores the list as given: this path applies neither the de-duplication nor the
        // MAX_HISTORY cap.
        putList(KEY_SEARCH_HISTORY, list);
    }

    public static void addSearchHistory(String keyword) {
        addToList(KEY_SEARCH_HISTORY, keyword);
    }

    public static List<String> getSearchRebateHistorySet() {
        // Kept under its own key, so the rebate history and the general search history never mix.
        return getList(KEY_SEARCH_REBATE_HISTORY);
    }

    public static void setSearchRebateHistorySet(List<String> list) {
        putList(KEY_SEARCH_REBATE_HISTORY, list);
    }

    public static void addSearchRebateHistory(String keyword) {
        addToList(KEY_SEARCH_REBATE_HISTORY, keyword);
    }

    // ---- index ads

    private static List<IndexADItem> getADList(String key) {
        // Empty text, whether never stored or written for a null list, reads as an empty list.
        String json = prefs().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass carries the full List<IndexADItem> type, which a plain
        // class literal would lose to erasure.
        List<IndexADItem> list = new Gson().fromJson(json, new TypeToken<List<IndexADItem>>() {
        }.getType());
        // Gson returns null for the text null, so that case also becomes an empty list.
        return list == null ? new ArrayList<IndexADItem>() : list;
    }

    public static List<IndexADItem> getIndexAD() {
        return getADList(KEY_INDEX_AD);
    }

    public static void setIndexAD(List<IndexADItem> list) {
        // Null is stored as "", which getADList reads back as an empty list rather than null.
        prefs().edit().putString(KEY_INDEX_AD, list == null ? "" : new Gson().toJson(list)).apply();
    }

    public static List<IndexADItem> getIndexFloatAD() {
        return getADList(KEY_INDEX_FLOAT_AD);
    }

    public static void setIndexFloatAD(List<IndexADItem> list) {
        prefs().edit().putString(KEY_INDEX_FLOAT_AD, list == null ? "" : new Gson().toJson(list)).apply();
    }

    public static void sendIndexADBroadcast() {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent(INTENT_ACTION_INDEX_AD));
    }

    // ---- start flags

    public static boolean hasShowGuide() {
        // False until setHasShowGuide(true) is called.
        return prefs().getBoolean(KEY_SHOW_GUIDE, false);
    }

    public static void setHasShowGuide(boolean shown) {
        prefs().edit().putBoolean(KEY_SHOW_GUIDE, shown).apply();
    }

    public static boolean getAppCrash() {
        // False when nothing was stored.
        return prefs().getBoolean(KEY_APP_CRASH, false);
    }

    public static void setAppCrash(boolean crash) {
        // Uses commit rather than apply, so the flag is on disk before the call returns.
        prefs().edit().putBoolean(KEY_APP_CRASH, crash).commit();
    }
}
