/*
 * Switches the app between its own resources and a separately installed night-skin package, and
 * looks up colors, color state lists and drawables by resource name from whichever one is active.
 * The active skin is the theme package name held by Application. initSkin turns that name into a
 * Resources object from the skin package, or null for the app's own package, and each getter falls
 * back to the app's resources when the skin lacks a name. The skin APK is bundled in the assets
 * under a versioned file name; setNightMode compares that version with the installed package's
 * versionCode and then installs, uninstalls or switches. Two helpers push the font size and mode
 * into a WebView page through a JavaScript call.
 */
package com.ez.android.skin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ez.android.base.Application;
import com.telvitia.common.kit.log.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkinsUtil {

    /**
     * Cached name and version of the bundled night-skin asset, filled by getAppSkinVersion. A
     * version of 0 means nothing has been found yet, so the asset list is scanned again on the
     * next call.
     */
    private static String mAppSkinName;
    private static int mAppSkinVersion;

    /**
     * Resource type names passed to getIdentifier together with the entry names below.
     */
    private static final String COLOR = "color";

    private static final String DRAWABLE = "drawable";

    /**
     * The public string constants below are resource entry names, resolved at run time with
     * getIdentifier in both the skin package and the app. A skin package must define entries with
     * the same names and types for those entries to be themed.
     */
    public static final String ARROW_RIGHT = "arrow_right";

    public static final String DESC_COLOR = "desc_color";
  
    public static final String WINDOW_BG = "window_background";

    public static final String TIELE_COLOR = "title_color";

    public static final String BG_COLOR_01 = "bgcolor01";
    public static final String BG_COLOR_02 = "bgcolor02";
    public static final String BG_COLOR_03 = "bgcolor03";
    public static final String BG_COLOR_04 = "bgcolor04";
    public static final String BG_COLOR_05 = "bgcolor05";
    public static final String BG_COLOR_06 = "bgcolor06";
    public static final String BG_COLOR_07 = "bgcolor07";
    public static final String BG_COLOR_08 = "bgcolor08";
    public static final String BG_COLOR_09 = "bgcolor09";
    public static final String BG_COLOR_10 = "bgcolor10";
    public static final String BG_COLOR_11 = "bgcolor11";
    public static final String BG_COLOR_12 = "bgcolor12";
    public static final String BG_COLOR_13 = "bgcolor13";
    public static final String BG_COLOR_14 = "bgcolor14";
    public static final String BG_COLOR_15 = "bgcolor15";
    public static final String BG_COLOR_16 = "bgcolor16";
    public static final String BG_COLOR_17 = "bgcolor17";

    public static final String TEXT_COLOR_01 = "textcolor01";
    public static final String TEXT_COLOR_02 = "textcolor02";
    public static final String TEXT_COLOR_03 = "textcolor03";
    public static final String TEXT_COLOR_04 = "textcolor04";
    public static final String TEXT_COLOR_05 = "textcolor05";
    public static final String TEXT_COLOR_06 = "textcolor06";
    public static final String TEXT_COLOR_07 = "textcolor07";
    public static final String TEXT_COLOR_08 = "textcolor08";
    public static final String TEXT_COLOR_09 = "textcolor09";
    public static final String TEXT_COLOR_10 = "textcolor10";
    public static final String TEXT_COLOR_11 = "textcolor11";
    public static final String TEXT_COLOR_12 = "textcolor12";
    public static final String TEXT_COLOR_13 = "textcolor13";
    
    public static final String TEXTFIELD_NORMAL = "textfield_normal";
    public static final String TEXTFIELD_SELECTOR = "textfield_selector";
    public static final String MAIN_SELECTOR = "main_selector";
    public static final String FILTER_BG_SELECTOR = "filter_bg_selector";
    public static final String LIST_ITEM_NORMAL_BG = "list_item_background_normal";
    public static final String LIST_ITEM_BACKGROUND = "list_item_background";
    public static final String QUICKINDEX_LIST_HEADER = "quickindex_list_header";
    public static final String LIST_DIVIDER_COLOR = "list_divider_color";
    public static final String LOGO_640_320 = "logo_640_320";
    public static final String LOGO_640_480 = "logo_640_480";
    public static final String LOADINGPAGE_BG = "loadingpage_bg";
    public static final String LOGO_248_186 = "logo_248_186";
    public static final String LOGO_180_136 = "logo_180_136";
    public static final String LOGO_80_80 = "logo_80_80";
    public static final String MAIN_TAB_SPLIT = "main_tab_split";
    public static final String MAIN_NAV_BG = "main_navigation_background";
    public static final String MAIN_TAB_BG = "main_tab_bg";
    public static final String BAR_BTN_COMMENT = "bar_btn_comment";

    // 底部导航栏TAB的图标
    public static final String NAV_ICON_FORUM = "nav_icon_forum";
    public static final String NAV_ICON_ARTICLE = "nav_icon_article";
    public static final String NAV_ICON_EQUIPMENT = "nav_icon_equipment";
    public static final String NAV_ICON_MY = "nav_icon_my";

    public static final String ICON_FILTER_RIGHTARROW = "arrow_right_nomal";
    public static final String FILTER_TOP_BG = "filter_top_bg";
    public static final String FILTER_COLOR = "filter_color";

    public static final String MAIN_FILTER_ICON = "main_filter_icon";
    public static final String MAIN_BTN_RETURN = "main_btn_return";

    public static final String STAR = "star";

  
	/** VIP用户图标 **/
	public static final String USER_ICON_VIP = "user_icon_vip";
    /** 添加象比较的小图标 **/
    public static final String ICON_ADD_COMPARED = "btn_icon_vs_ed";
    // 用户头像
    public static final String USERPIC_DEFAULT = "userpic_default";
    public static final String USERPIC_DEFAULT_BIG = "userpic_default_big";
    // 评论框selector
    public static final String COMMENT_TEXTFIELD_SELECTOR = "comment_edittext_selector";

    // 发布话题页
    public static final String NEW_THREAD_EDITTEXT_COLOR = "new_thread_edittext_color";
    public static final String NEW_THREAD_EDITTEXT_BG = "new_thread_edittext_bg";
    public static final String NEW_THREAD_EDITTEXT_HINT_COLOR = "new_thread_edittext_hint_color";

    public static final String COUNTER_ICON_CAR = "counter_icon_car";
    public static final String COUNTER_ICON_PRICE = "counter_icon_price";

    public static final String PAGE_ICON_EMPTY = "page_icon_empty";

    public static final String PAGEFAILED_BG = "pagefailed_bg";

    public static final String DIR_PRIMARYBAR_TXT = "dir_primarybar_txt";
    
    /** 列表图标通用名称**/
	public static final String ICON_TOPIC_IMG = "listview_icon_pic";
	/** 字母索引头部背景**/
	public static final String LETTER_HEADER_BG = "letter_header_bg";
	/** 发布话题删除图标**/
	public static final String ICON_PUBLISH_DELETE = "publish_icon_delete";
	/** GridView Item 选择器**/
	public static final String GRID_ITEM_BACKGROUND = "grid_item_background";
    public static final String IC_PIC_TIP = "ic_pic_tip";

    /**
     * The skin APK is stored in the assets with this suffix and is copied to a file ending in the
     * APK suffix before it is installed.
     */
    private static final String zipFileNameSuffix = ".mp3";
    private static final String APKFileNamesuffix = ".apk";

    /**
     * Values for the "isfrom" extra that is put on the uninstall intent.
     */
    public static final int FROM_SYS = 0;
    public static final int FROM_APP = 1;

    private static final String TAG = "SkinsUtil";

    /** 当前模式：日间模式【程序自带的Resource】 **/
    public static final int DAY_MODE = 0;

    /** 当前模式：夜间模式【皮肤包应用】 **/
    public static final int NIGHT_MODE = 1;

    /**
     * The night skin must be installed under this package name. isNightMode compares the current
     * theme package against it, and isSetupedNightMode matches installed packages by it as a
     * prefix.
     */
    public static final String NIGHT_PACKAGE_NAME = "com.ez.android.skin.night";
    /**
     * Prefix of the asset file that holds the bundled skin; the text between the first underscore
     * and the last dot is parsed as its version number.
     */
    private static String SKEIN_NIGHT_PREFIX = "skinNight_";

    /**
     * Resolves a color by name. Skin resources are used only when initSkin has loaded them and the
     * theme package is the night package. getIdentifier returns 0 for a missing name, and
     * getColor(0) throws Resources.NotFoundException, so a missing skin entry lands in the catch
     * block and the app's own color of that name is returned instead.
     */
    public static int getColor(Context context, String name) {
        Resources skinResources = Application.instance().getSkinResources();
        String themePackageName = Application.getThemePackageName();
        if (skinResources != null && themePackageName.equals(NIGHT_PACKAGE_NAME)) {
            try {
                int color = skinResources.getIdentifier(name, COLOR, themePackageName);
                return skinResources.getColor(color);
            } catch (Resources.NotFoundException e) {
                // Fallback to the app package; if the app also lacks the name, NotFoundException
                // propagates out of the method.
                Resources resources = Application.context().getResources();
                int id = resources.getIdentifier(name, COLOR, Application.context().getPackageName());
                int color = resources.getColor(id);
                e.printStackTrace();
                return color;
            }
        } else {
            // Day mode, or no skin Resources loaded: look the name up in the app's own package.
            int color = Application.context().getResources()
                    .getIdentifier(name, COLOR, Application.context().getPackageName());
            return Application.context().getResources().getColor(color);
        }
    }

    /**
     * Uses the same lookup order as getColor but returns a ColorStateList, so selector color
     * resources keep their per-state colors. A missing skin entry falls back to the app's entry of
     * the same name.
     */
    public static ColorStateList getColorStateList(Context context, String name) {
        Resources skinResources = Application.instance().getSkinResources();
        String themePackageName = Application.getThemePackageName();
        if (skinResources != null && themePackageName.equals(NIGHT_PACKAGE_NAME)) {
            try {
                int color = skinResources.getIdentifier(name, COLOR, themePackageName);
                return skinResources.getColorStateList(color);
            } catch (Resources.NotFoundException e) {
                Resources resources = Application.context().getResources();
                int id = resources.getIdentifier(name, COLOR, Application.context().getPackageName());
                ColorStateList colorStateList = resources.getColorStateList(id);
                e.printStackTrace();
                return colorStateList;
            }
        } else {
            int color = Application.context().getResources()
                    .getIdentifier(name, COLOR, Application.context().getPackageName());
            return Application.context().getResources().getColorStateList(color);
        }
    }

    /**
     * Uses the same order for drawables: the skin package in night mode, and the app package
     * otherwise or when the skin lacks the name.
     */
    public static Drawable getDrawable(Context context, String name) {
        Resources skinResources = Application.instance().getSkinResources();
        String themePackageName = Application.getThemePackageName();
        if (skinResources != null && themePackageName.equals(NIGHT_PACKAGE_NAME)) {
            try {
                int resid = skinResources.getIdentifier(name, DRAWABLE, themePackageName);
                return skinResources.getDrawable(resid);
            } catch (Resources.NotFoundException e) {
                Resources resources = Application.context().getResources();
                int resid = resources.getIdentifier(name, DRAWABLE, Application.context().getPackageName());
                Drawable drawable = resources.getDrawable(resid);
                e.printStackTrace();
                return drawable;
            }
        } else {
            Resources resources = Application.context().getResources();
            int resid = resources.getIdentifier(name, DRAWABLE, Application.context().getPackageName());
            return resources.getDrawable(resid);
        }
    }

    /**
     * Returns a drawable id from the skin package whenever skin Resources exist, without checking
     * for night mode; defId is returned only when no skin is loaded. The id is only meaningful
     * with the skin Resources, and it is 0 when the skin has no drawable of that name.
     */
    public static int getResource(Context context, int defId, String name) {
        Resources skinResources = Application.instance().getSkinResources();
        if (skinResources != null) {
            int resid = skinResources.getIdentifier(name, DRAWABLE, Application.getThemePackageName());
            return resid;
        } else {
            return defId;
        }
    }

    /**
     * Maps the current theme to DAY_MODE (0) or NIGHT_MODE (1); this is the number the WebView
     * helpers pass to the page script.
     */
    public static int getNightMode() {
        int nightmode = isNightMode() ? NIGHT_MODE : DAY_MODE;
        TLog.log(TAG, "mNightMode:" + nightmode);
        return nightmode;
    }

    /**
     * Night mode depends only on the stored theme package name being equal to NIGHT_PACKAGE_NAME,
     * whether or not skin Resources were loaded.
     */
    public static boolean isNightMode() {
        return Application.getThemePackageName().equals(NIGHT_PACKAGE_NAME);
    }

    /**
     * Loads the Resources for the stored theme package so that the getters can use them. Call this
     * after the theme package name changes, because setNightMode and setNightModeForReceiver
     * change only the name.
     */
    public static void initSkin() {
        String themePackageName = Application.getThemePackageName();
        Context context = Application.context();
        String packageName = context.getPackageName();
        try {
            // An empty name is first replaced with the app's own package, so later equals checks
            // compare against a real name. The app's own package needs no separate skin Resources,
            // so they are cleared.
            if (packageName.equals(themePackageName) || TextUtils.isEmpty(themePackageName)) {
                if (TextUtils.isEmpty(themePackageName)) {
                    Application.setThemePackageName(packageName);
                }
                Application.instance().setSkinResources(null);
            } else {
                // A package context for another installed package gives access to that package's
                // resources; CONTEXT_IGNORE_SECURITY is the platform flag that relaxes security
                // restrictions when creating it.
                Context themeContext = context.createPackageContext(themePackageName,
                        Context.CONTEXT_IGNORE_SECURITY);
                Application.instance().setSkinResources(themeContext.getResources());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Application.instance().setSkinResources(null);
            Application.setThemePackageName(packageName);
            e.printStackTrace();
        }
        // Primes the cached bundled-skin name and version before setNightMode needs them.
        SkinsUtil.getAppSkinVersion();
    }

    /**
     * Scans the root of the assets for a file that starts with the night prefix and parses its
     * version. For example, "skinNight_3.mp3" gives the name "skinNight_3" and the version 3. When
     * several assets match, the last one listed wins. A nonzero result is cached; an I/O error
     * leaves the version at 0.
     */
    public static int getAppSkinVersion() {
        if (mAppSkinVersion == 0) {
            String[] list;
            try {
                list = Application.context().getAssets().list("");
                for (String string : list) {
                    if (string.startsWith(SKEIN_NIGHT_PREFIX)) {
                        mAppSkinName = string.substring(0, string.lastIndexOf("."));
                        mAppSkinVersion = Integer.parseInt(string.substring(string.indexOf("_") + 1,
                                string.lastIndexOf(".")));
                        TLog.log("skin:name=" + mAppSkinName + " ," + "version=" + mAppSkinVersion);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mAppSkinVersion;
    }

    /**
     * Null until getAppSkinVersion has found a matching asset.
     */
    public static String getAppSkinName() {
        return mAppSkinName;
    }

    /**
     * Copies the stream to the file in 1 KB chunks until read returns -1. Both streams are closed
     * in finally, including the caller's input stream, so the caller holds no open stream
     * afterwards. Errors are only printed, so a failed copy can leave a partial or empty file
     * without telling the caller.
     */
    public static void inputStreamToFile(InputStream ins, File file) {
        FileOutputStream os = null;
        try {
            byte[] buffer = new byte[1024];
            os = new FileOutputStream(file);
            int bytesRead = 0;
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("Done!");
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the asset named fileName plus the asset suffix into the app's files directory as
     * fileName plus ".apk". It then opens that file with ACTION_VIEW and the APK MIME type so the
     * system installer handles it. The authority built from the package name plus ".provider" must
     * match a declared FileProvider whose paths cover the files directory; otherwise getUriForFile
     * throws IllegalArgumentException.
     */
    public static void intallApp(Context context, final String fileName) {
        String appName = fileName + APKFileNamesuffix;
        String zipName = fileName + zipFileNameSuffix;
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + appName);

        InputStream ins = null;
        try {
            if (!file.exists())
                file.createNewFile();

            ins = context.getAssets().open(zipName);
            SkinsUtil.inputStreamToFile(ins, file);
            // the package installer reads the copied apk through the app's FileProvider
            File toInstallFile = file;
            Intent intent = new Intent();
            // NEW_TASK is required because callers pass the application context rather than an
            // activity, and the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", toInstallFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (ins != null) {
                ins.close();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only flips the stored theme package name, without checking that the skin is installed or
     * current. Any mode other than NIGHT_MODE is treated as day mode.
     */
    public static void setNightModeForReceiver(int mode) {
        if (mode != NIGHT_MODE) {
            if (isNightMode()) {
                Application.setThemePackageName(Application.context().getPackageName());
            }
        } else if (!isNightMode()) {
            TLog.log(TAG, "set nightMode");
            Application.setThemePackageName(NIGHT_PACKAGE_NAME);
        }
    }
    
    /**
     * A day request restores the app's own package, while a night request checks the installed
     * skin first. isSetupedNightMode must run before getInstalledSkinVersion because it is what
     * stores the installed versionCode. For example, installed 2 and bundled 3 installs the
     * bundled APK, and installed 4 and bundled 3 starts uninstalling the installed skin. Equal
     * versions switch the theme name. In the install and uninstall cases the mode stays day, so a
     * later call is needed to switch.
     */
    public static void setNightMode(Context context, int mode) {
        if (mode != NIGHT_MODE) {
            if (isNightMode()) {
                Application.setThemePackageName(Application.context().getPackageName());
            }
        } else if (!isNightMode()) {
            if (isSetupedNightMode()) {
                int currentVersion = Application.getInstalledSkinVersion();
                int appVersion = getAppSkinVersion();
                if (currentVersion > appVersion) {
                    alertUninstall(context);
                } else if (currentVersion < appVersion) {
                    intallApp(Application.context(), mAppSkinName);
                } else {
                    TLog.log("TEST", "set nightMode");
                    Application.setThemePackageName(NIGHT_PACKAGE_NAME);
                }
            } else {
                // No skin package is installed yet, so the bundled one is handed to the installer.
                intallApp(Application.context(), mAppSkinName);
            }
        }
    }

    private static void alertUninstall(Context context) {
        uninstallApp(Application.context());
    }

    /**
     * Copies the bundled skin asset to the files directory the same way intallApp does and returns
     * the copied file's absolute path, even when the copy failed.
     */
    private static String getUninstallAppPath(Context context, String fileName) {
        String appName = fileName + APKFileNamesuffix;
        String zipName = fileName + zipFileNameSuffix;
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + appName);

        InputStream ins = null;
        try {
            file.createNewFile();
            ins = context.getAssets().open(zipName);
            SkinsUtil.inputStreamToFile(ins, file);
            if (ins != null) {
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens the system uninstall screen for the night package, with the "isfrom" extra set to
     * FROM_APP. NEW_TASK is required because a non-activity context is passed in.
     */
    private static void uninstallApp(Context context) {
        Uri uri = Uri.parse("package:" + NIGHT_PACKAGE_NAME);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        intent.putExtra("isfrom", FROM_APP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true for the first installed package whose name starts with the night package name,
     * and records that package's versionCode as a side effect. setNightMode relies on that
     * recorded value.
     */
    public static boolean isSetupedNightMode() {
        PackageManager pm = Application.context().getPackageManager();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            if (packageInfo.packageName.startsWith(NIGHT_PACKAGE_NAME)) {
                Application.setInstalledSkinVersion(packageInfo.versionCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the stored font size 0, 1 or 2 to "", "big" or "small"; any other value also gives "".
     * It then calls the page's ChageModel function with that string and the given mode. For
     * example, size 1 in night mode loads "javascript:ChageModel('big',1)", so the page must
     * already define that function.
     */
    public static void setNightModeForPage(Context context, WebView webView, int nightMode) {
        int fontsize = Application.getFontSize();
        String strFs = "";
        switch (fontsize) {
            case 0:
                strFs = "";
                break;
            case 1:
                strFs = "big";
                break;
            case 2:
                strFs = "small";
                break;
            default:
                break;
        }
        TLog.log(TAG, "setNightModeForPage strFs:" + strFs + " nightMode:" + nightMode);
        webView.loadUrl("javascript:ChageModel('" + strFs + "'," + nightMode + ")");

    }

    /**
     * Makes the same script call as setNightModeForPage, but takes the font size as an argument
     * and reads the mode from the current theme through getNightMode.
     */
    public static void setFontSizeForPage(WebView webView, int fontsize) {
        String strFs = "";
        switch (fontsize) {
            case 0:
                strFs = "";
                break;
            case 1:
                strFs = "big";
                break;
            case 2:
                strFs = "small";
                break;
            default:
                break;
        }

        int nightMode = getNightMode();
        TLog.log(TAG, "setNightModeForPage strFs:" + strFs + " nightMode:" + nightMode);
        webView.loadUrl("javascript:ChageModel('" + strFs + "'," + nightMode + ")");

    }

}
