/*
 * Robolectric tests that reach the settings screens from the Me tab by tapping, as a user would,
 * and check what each row does: cache files are deleted, the update check starts a dialog and then
 * an install intent, the version text shows, the push and night-mode switches change state, and
 * logout ends the session. Each test runs UserJobsTest.start first and uses that file's navigation
 * helpers (meTab, me, follow). Several tests change process-wide state: Application's push flag,
 * the package manager's versionCode or a system property. Each restores it in a finally block or
 * with a second tap, so later tests see the original values.
 */
package com.ez.android.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.user.UserJobsTest;
import com.ez.android.activity.widget.ShSwitchView;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.event.UserLogoutEvent;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.skin.UninstallSkinAppReceiver;
import com.ez.android.update.UpdateDialogActivity;
import com.ez.android.update.UpdateResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates activities, dialogs, toasts, broadcasts and the package manager in the
 * JVM, so every tap here runs real app code without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() throws Exception {
        // Uses the user tests' per-test setup, so every test here starts with the stub server in
        // place and debounced clicks accepted again.
        UserJobsTest.start();
    }

    /** Opens settings the way the app does: Me tab, then the settings entry. */
    private static SettingActivity openSettings() {
        // The tap below must go to the Me tab fragment's own view, because other tabs hold views
        // with the same ids.
        MainActivity main = UserJobsTest.meTab();
        UserJobsTest.me(main).findViewById(R.id.tv_setting).performClick();
        // follow consumes the started intent, asserts that it targets SettingActivity and builds
        // that activity, so a tap that opens anything else fails right here.
        return UserJobsTest.follow(main, SettingActivity.class);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // Writes a 4096-byte file into the cache folder before the screen opens, so the size read
        // on creation cannot be 0KB; mkdirs covers a run where the folder does not exist yet.
        File dir = new File(Constants.CACHE_DIR);
        dir.mkdirs();
        File junk = new File(dir, "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_cache);
        // The label is filled when SettingActivity is built; this proves the junk file was counted
        // before the clear.
        assertNotEquals("0KB", size.getText().toString());
        // One tap must both delete the folder's files and refresh the label, as the next two
        // assertions check.
        settings.findViewById(R.id.ly_cache).performClick();
        assertFalse(junk.exists());
        assertEquals("0KB", size.getText().toString());
    }

    @Test
    public void updateCheckOffersTheNewerVersionOrSaysLatest() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ly_update).performClick();
        // The update check answers asynchronously, so the test polls until a start is queued
        // instead of asserting at once.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null));
        // get, unlike the peek above, removes the intent, so the null asserted after the second
        // check cannot be this one left over.
        Intent dialog = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The server's answer reaches UpdateDialogActivity as the parcelable "response" extra;
        // 1.9.0 is above the 1.8.4 the About test expects, which is why a dialog is offered.
        UpdateResponse response = dialog.getParcelableExtra("response");
        assertEquals("1.9.0", response.getVersion());
        // Builds the dialog activity from that same intent so it shows the release notes carried
        // in the response.
        Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(((TextView) shown.findViewById(android.R.id.message)).getText().toString().contains("修复已知问题"));
        // 立即更新 downloads the package the answer names and hands it to the installer
        ((android.support.v7.app.AlertDialog) shown).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is started from the application context, not from the settings
        // screen, so this wait polls the application's shadow.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries the APK MIME type, and its file must be exactly 8388608 bytes, 8 ×
        // 1024 × 1024, so a partly written download fails the check.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(8388608, new File(install.getData().getPath()).length());
        // Deletes the downloaded package so it does not remain on disk after this test.
        new File(install.getData().getPath()).delete();

        // Sets the installed versionCode to 520 in the shadow package manager's mutable info, so
        // the same answer no longer counts as newer; the old value is kept to put back in finally.
        PackageInfo info = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        int old = info.versionCode;
        info.versionCode = 520;
        try {
            // Clears recorded toasts so the wait cannot match one shown earlier.
            ShadowToast.reset();
            settings.findViewById(R.id.ly_update).performClick();
            assertTrue(AppTestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
            // Nothing may start this time; the earlier intents were all consumed, so null means no
            // new start was queued.
            assertEquals(null, shadowOf(settings).getNextStartedActivity());
        } finally {
            // Puts the real versionCode back even if an assertion failed, since the package info
            // object stays in use for the rest of the run.
            info.versionCode = old;
        }
    }

    @Test
    public void updateCheckAnsweredWithAnErrorSaysItCannot() throws Exception {
        // Built directly rather than through the Me tab, since only the update row is needed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Points the app at a "/gone" path on the stub server after the activity exists, so the
        // tap's check gets an error answer and the cannot-update toast must appear.
        System.setProperty("ez.server", AppTestSupport.server().baseUrl() + "/gone");
        try {
            ShadowToast.reset();
            settings.findViewById(R.id.ly_update).performClick();
            assertTrue(AppTestSupport.waitFor(() -> "暂无法获取更新,请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Repeats the stub-server setup; it is the only undo step for the ez.server override
            // made above.
            AppTestSupport.server();
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ly_about).performClick();
        AboutActivity about = UserJobsTest.follow(settings, AboutActivity.class);
        // The label is a fixed prefix plus the version name, 1.8.4, which is below the 1.9.0
        // offered in the update test.
        assertEquals("版本:1.8.4", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void pushSwitchStoresTheChoiceAndHidesSoundAndVibrate() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ly_push_settings).performClick();
        PushSettingActivity push = UserJobsTest.follow(settings, PushSettingActivity.class);
        // Reads the stored flag first, so the test passes whichever value earlier tests left.
        boolean before = Application.isPushEnable();
        // One tap on the switch flips the stored flag. The sound-and-vibrate row is then GONE if
        // push was on before (now off) and VISIBLE if it was off.
        push.findViewById(R.id.btn_push_enable2).performClick();
        assertEquals(!before, Application.isPushEnable());
        assertEquals(before ? android.view.View.GONE : android.view.View.VISIBLE,
                push.findViewById(R.id.ly_push_sound_enable).getVisibility());
        // A second tap restores the original flag, leaving the shared Application state as it was
        // found.
        push.findViewById(R.id.btn_push_enable2).performClick();
        assertEquals(before, Application.isPushEnable());
    }

    @Test
    public void tappingThePushRowStopsPushAndTheSwitchFollows() {
        // Starts with push enabled and registered, so the row tap has a running push service to
        // stop; isPushStopped then checks the service itself, not just the flag.
        Application.setPushEnable(true);
        Application.registerPush();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ly_push_settings).performClick();
        PushSettingActivity push = UserJobsTest.follow(settings, PushSettingActivity.class);
        // Tapping the whole row, not the switch, must stop push and also move the switch to off.
        push.findViewById(R.id.ly_push_enable).performClick();
        assertFalse(Application.isPushEnable());
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(push));
        assertFalse(((ShSwitchView) push.findViewById(R.id.btn_push_enable2)).isOn());
        // A second row tap resumes push and turns the switch back on, so the state matches the
        // setup again.
        push.findViewById(R.id.ly_push_enable).performClick();
        assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(push));
        assertTrue(((ShSwitchView) push.findViewById(R.id.btn_push_enable2)).isOn());
    }

    @Test
    public void nightModeNeedsTheSkinPackageAndFollowsItsRemoval() {
        SettingActivity settings = openSettings();
        ShSwitchView night = settings.findViewById(R.id.btn_night_mode2);
        // No night skin package is installed yet, so the tap must leave both night mode and the
        // switch off.
        night.performClick();
        assertFalse(SkinsUtil.isNightMode());
        assertFalse(night.isOn());

        // Installs a package with the night skin's name and the version
        // SkinsUtil.getAppSkinVersion returns, so the skin counts as available and the next tap
        // can turn night mode on.
        PackageInfo skin = new PackageInfo();
        skin.packageName = SkinsUtil.NIGHT_PACKAGE_NAME;
        skin.versionCode = SkinsUtil.getAppSkinVersion();
        shadowOf(settings.getPackageManager()).installPackage(skin);
        night.performClick();
        assertTrue(SkinsUtil.isNightMode());
        assertTrue(night.isOn());

        // Sends a package-removed broadcast for that package straight to the receiver, as the
        // system would on uninstall; night mode must then switch off.
        Intent removed = new Intent("android.intent.action.PACKAGE_REMOVED",
                Uri.parse("package:" + SkinsUtil.NIGHT_PACKAGE_NAME));
        new UninstallSkinAppReceiver().onReceive(RuntimeEnvironment.getApplication(), removed);
        assertFalse(SkinsUtil.isNightMode());
    }

    @Test
    public void logoutClearsTheSession() {
        // Stores a token and a minimal user JSON, so the app treats the session as logged in
        // without asking the server.
        Application.setAccessToken("t");
        Application.setUserInfo("{\"cmsuid\":1,\"username\":\"tester\",\"avatar\":\"\"}");
        SettingActivity settings = openSettings();
        // The listener observes whether logout posts UserLogoutEvent; it is unregistered in
        // finally so it cannot pick up events in later tests.
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            settings.findViewById(R.id.btn_logout).performClick();
            // The logout button only opens a confirmation; the dialog's positive button performs
            // the logout.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(listener.told);
        assertFalse(Application.hasLogin());
        assertTrue(settings.isFinishing());
        // A freshly opened settings screen must not show the logout button now that no one is
        // logged in.
        assertNotEquals(android.view.View.VISIBLE, openSettings().findViewById(R.id.btn_logout).getVisibility());
    }

    public static class LogoutListener {
        boolean told;

        @Subscribe
        public void onLogout(UserLogoutEvent event) {
            told = true;
        }
    }
}
