/*
 * Stores the application context and resources in static fields during onCreate. This lets the
 * static helpers show toasts, read strings and preferences, and record the display size without a
 * context argument, so onCreate must run before any of them. All toasts go through one method,
 * which drops empty text and suppresses the same text repeated within two seconds.
 */
package com.midatia.common.kit.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.midatia.common.base.TopApplication;

/**
 * Application base of the library: keeps the process-wide context and offers the static toast,
 * string and display-size helpers that screens call without a context of their own.
 */
public abstract class BaseApplication extends TopApplication {

    public static final String PREF_NAME = "midatia_common_pref";
    private static final String KEY_SCREEN_WIDTH = "screen_width";
    private static final String KEY_SCREEN_HEIGHT = "screen_height";

    /**
     * Package-private; set once in onCreate and read by every static helper.
     */
    static Context _context;
    static Resources _resource;

    /**
     * Text and time of the last toast shown, used by the repeat check in showToast.
     */
    private static String lastToast = "";
    private static long lastToastTime;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code run from the parent's onCreate can already use
        // the helpers.
        _context = getApplicationContext();
        _resource = _context.getResources();
        super.onCreate();
    }

    /**
     * The cast holds because the application context of this process is the application object
     * itself.
     */
    public static synchronized BaseApplication context() {
        return (BaseApplication) _context;
    }

    public static Resources resources() {
        return _resource;
    }

    public static String string(int id) {
        // Fails with a NullPointerException if called before onCreate, because _resource is still
        // null then.
        return _resource.getString(id);
    }

    public static String string(int id, Object... args) {
        return _resource.getString(id, args);
    }

    public static SharedPreferences getPreferences() {
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the size of the activity's display, which TDevice falls back to.
     */
    public static void saveDisplaySize(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // apply writes to disk in the background, but getDisplaySize reads the new values at once
        // from the in-memory preferences.
        getPreferences().edit()
                .putInt(KEY_SCREEN_WIDTH, displaymetrics.widthPixels)
                .putInt(KEY_SCREEN_HEIGHT, displaymetrics.heightPixels)
                .apply();
    }

    public static int[] getDisplaySize() {
        // Returns the 480x854 defaults until saveDisplaySize has been called.
        return new int[]{getPreferences().getInt(KEY_SCREEN_WIDTH, 480),
                getPreferences().getInt(KEY_SCREEN_HEIGHT, 854)};
    }

    public static void showToast(int message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(int message, int duration) {
        showToast(string(message), duration);
    }

    public static void showToastShort(int message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * The same text is not shown again within two seconds of the last toast.
     */
    public static void showToast(String message, int duration) {
        // A null context means onCreate has not run, so the toast is dropped instead of crashing.
        if (message == null || message.length() == 0 || _context == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Shows the toast when the text differs, ignoring case, or when more than 2000 ms have
        // passed. For example, the same text at 0 ms shows, at 1500 ms is skipped, and at 2500 ms
        // shows again. abs also lets a toast through after the clock has been set back.
        if (!message.equalsIgnoreCase(lastToast) || Math.abs(time - lastToastTime) > 2000) {
            Toast.makeText(_context, message, duration).show();
            lastToast = message;
            lastToastTime = System.currentTimeMillis();
        }
    }
}
