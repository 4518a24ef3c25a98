/*
 * Static device queries for Android code, all resolved through the application context that
 * context() returns, so callers need no Context of their own except where a method takes one. They
 * cover dp and pixel conversion from densityDpi, screen and bar sizes, the soft keyboard,
 * connectivity, this app's package info, opening links and the clipboard. The status bar height is
 * read once and cached in a static field.
 */
package com.midatia.common.kit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.midatia.common.kit.app.BaseApplication;

/**
 * Device helpers: units, screen, keyboard, network and package queries on the application
 * context.
 */
public class TDevice {

    /**
     * Rows asked per page by every list.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * -1 means not read yet; getStatusBarHeight fills it on its first call.
     */
    private static int _statusBarHeight = -1;

    protected static Context context() {
        return BaseApplication.context();
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static float dpToPixel(float dp) {
        // densityDpi divided by the 160 dpi baseline gives the scale, so at 480 dpi, 10 dp is 30
        // px.
        return dp * (getDisplayMetrics().densityDpi / 160F);
    }

    public static int dpToPixel(int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at 240 dpi, 5 dp
        // is 7.5 + 0.5, which casts to 8 px.
        return (int) (dp * (getDisplayMetrics().densityDpi / 160F) + 0.5f);
    }

    public static float pixelsToDp(float px) {
        return px / (getDisplayMetrics().densityDpi / 160F);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        if (_statusBarHeight < 0) {
            // Looks up the system dimen by name. An id of 0 means it was not found, and 25 dp is
            // used instead.
            int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
            _statusBarHeight = id > 0 ? context().getResources().getDimensionPixelSize(id) : dpToPixel(25);
        }
        return _statusBarHeight;
    }

    /**
     * True unless the activity's window is full screen.
     */
    public static boolean hasStatusBar(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // The theme attribute is tried first; when it does not resolve, the styled-attributes
        // lookup is used, with 48 dp as its default.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, dpToPixel(48));
        // The TypedArray must be recycled after use.
        a.recycle();
        return height;
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) return;
        // The view takes focus first so the input method has a view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    public static boolean isWifiOpen() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked, so Wi-Fi counts only while it is the network in use.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isPackageExist(String pckName) {
        try {
            // Flags 0 asks for no extra data. A missing package throws NameNotFoundException,
            // which is turned into false.
            return context().getPackageManager().getPackageInfo(pckName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Returns an empty string, never null, when the info or its name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Opens the url in whatever app handles it; nothing happens when none does.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged; no exception reaches the caller.
            TLog.error("no activity for " + url);
        }
    }

    public static void gotoMarket(Context context, String pck) {
        // Builds the market scheme link for the package. Without a store app to handle it, this
        // ends in openUrl's logged failure.
        openUrl(context, "market://details?id=" + pck);
    }

    /**
     * Strikes the text through, as for an original price.
     */
    public static void addMiddleLine(TextView textView) {
        // ORs into the current flags so that flags set earlier on the paint stay set.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void copyTextToBoard(String string) {
        ClipboardManager clip = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            // The clip gets a null label and holds only the plain text. Nothing is copied when the
            // clipboard service is missing.
            clip.setPrimaryClip(ClipData.newPlainText(null, string));
        }
    }
}
