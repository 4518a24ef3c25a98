/*
 * Robolectric tests of user journeys that start from the Me tab and the login screens and run
 * against the stub server. They cover registration and password login, profile and check-in,
 * expired tokens, messages, favourites, user pages, avatar upload and password change, password
 * reset, QQ and WeChat sign-in, share rewards, creations and invitations, the Alipay account and
 * drafts. The file also holds helpers other test files use: start prepares a test; meTab, me and
 * follow move between screens; findText, shows and tapRow find views by their text; and call,
 * signIn and signInNewUser talk to the server directly and store the session in Application. A
 * shared counter gives every new account a new phone number.
 */
package com.ez.android.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.view.ShareTipDialog;
import com.ez.android.activity.login.BindAccountActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.login.QuickRegisterActivity;
import com.ez.android.activity.login.RegisterFragment;
import com.ez.android.activity.user.fragment.MessageListFragment;
import com.ez.android.base.Application;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.model.EZPublishEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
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

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, dialogs and toasts in the JVM, so whole journeys across several
 * screens are driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * The start value varies with nanoTime, modulo 10,000,000, so different runs begin at
     * different numbers; the atomic increment keeps the numbers distinct within a run, even across
     * threads.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 10000000L);

    @Before
    public void setUp() throws Exception {
        // Uses the same start that other test classes call, so all of them run against the stub
        // server with debounced clicks accepted.
        start();
    }

    /** Points the app at the stub server; re-enables ButterKnife's click debounce, whose main-looper post a test's end drops. */
    public static void start() throws Exception {
        AppTestSupport.server();
        // The field is static, so null is passed as the instance; the class is looked up by name,
        // so a missing field shows up here as a reflection exception rather than as ignored taps
        // later.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    // ---------------------------------------------------------------- helpers

    /** Calls the stub server directly (as another client would) and returns its "data". */
    static JSONObject call(String path, String... kv) throws Exception {
        // All app endpoints sit under the v1.3/ prefix; kv holds names and values in alternating
        // order and is passed straight to AppTestSupport.call.
        return AppTestSupport.call("v1.3/" + path, kv);
    }

    static String newMobile() {
        // Builds an 11-digit number: 139 plus the counter modulo 100,000,000, padded to eight
        // digits. For example, counter 4521 gives 13900004521.
        return "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
    }

    /** Registers a fresh account on the server and stores its session the way LoginFragment does. */
    static JSONObject signInNewUser() throws Exception {
        // Requests an SMS code first, then registers with the fixed code 123456. The username,
        // email and mobile all come from the same fresh number, and the password is pw1234, which
        // later tests log in with.
        String mobile = newMobile();
        call("app/sms.php", "mobile", mobile, "type", "0");
        JSONObject data = call("app/register.php", "username", "u" + mobile, "password", "pw1234",
                "email", mobile + "@example.com", "mobile", mobile, "code", "123456", "type", "0");
        return store(data);
    }

    static JSONObject signIn(String name, String password) throws Exception {
        // Logs in an account the stub server already holds and stores its session in the same way
        // as a registration.
        return store(call("app/login.php", "username", name, "password", password));
    }

    /**
     * Saves the answer's token and user object into Application, so the app sees a logged-in
     * session; the whole answer is returned so callers can use its token and user fields.
     */
    private static JSONObject store(JSONObject data) throws Exception {
        Application.setAccessToken(data.getString("token"));
        Application.setUserInfo(data.getJSONObject("user").toString());
        return data;
    }

    public static MainActivity meTab() {
        // setup drives create, start and resume; selecting the Me tab and idling lets that tab's
        // fragment create its view before callers look up views in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(MainActivity.TAB_ME);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Me tab's own view (other tabs hold views with the same ids). */
    public static View me(MainActivity main) {
        // getView is null until the tab fragment has created its view, so callers go through
        // meTab, which idles the looper first.
        return main.getTabFragment(MainActivity.TAB_ME).getView();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes and consumes the next intent started from `from`, asserts that it targets `type`,
        // then builds and sets up that activity. This lets a test walk a chain of screens step by
        // step, and it fails with a message when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first shown TextView whose text holds the text ("=text": whose text is exactly it). */
    static View findText(View v, String text) {
        // A leading "=" asks for equal text, so "=OK" matches only OK; any other text matches by
        // containment. Only views that are shown count, so hidden tabs and rows are skipped.
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (t != null && (text.startsWith("=") ? t.equals(text.substring(1)) : t.contains(text)) && v.isShown()) {
            return v;
        }
        // Searches depth-first in child order and returns the first match, so earlier children win
        // over later ones.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the list row that holds the text, as AdapterView does for a click. */
    static void tapRow(Activity a, String text) {
        // Climbs from the matched text view up to the AdapterView's direct child, the row, because
        // the position lookup needs the row itself. The text must be found and must sit inside an
        // AdapterView; otherwise this throws.
        View v = findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        // performItemClick goes through the list's item-click listener with the row's position and
        // id, just as a real tap on the row would.
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void newUserRegistersThenLogsInWithPasswordOnlyWhenRight() throws Exception {
        // Goes from the Me tab to the login screen and then to the register page, page 1 of its
        // pager; idling lets the pager attach that fragment.
        MainActivity main = meTab();
        me(main).findViewById(R.id.tv_go_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        ViewPager pager = login.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View found = null;
        // Picks the RegisterFragment's view from the login screen's fragments; the last match wins
        // if there are several.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) {
                found = f.getView();
            }
        }
        // A final copy, so the lambdas below can use the found view.
        View reg = found;
        String mobile = newMobile();
        type(reg, R.id.et_username, "r" + mobile);
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_pwd_confirm, "secret1");
        type(reg, R.id.et_email, mobile + "@example.com");
        type(reg, R.id.et_tel, mobile);
        // Asking for a code disables the button while the countdown runs, so a disabled button
        // shows that the SMS request succeeded.
        reg.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !reg.findViewById(R.id.btn_get_code).isEnabled()));
        type(reg, R.id.et_code, "123456");
        reg.findViewById(R.id.btn_register).performClick();
        // A successful registration also logs the user in; the stored user's name must be the one
        // typed.
        assertTrue(AppTestSupport.waitFor(Application::hasLogin));
        assertEquals("r" + mobile, Application.getLoginUser().getUserName());
        assertTrue(AppTestSupport.waitFor(login::isFinishing));

        // Clears the session, so the second login screen starts logged out.
        Application.setAccessToken(null);
        Application.setUserInfo("");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // getRootView gives the whole window, so type can find both fields from one root.
        type(again.findViewById(R.id.et_username).getRootView(), R.id.et_username, "r" + mobile);
        type(again.findViewById(R.id.et_username).getRootView(), R.id.et_password, "wrong");
        again.findViewById(R.id.btn_login).performClick();
        // A wrong password must show the error toast and leave the user logged out.
        assertTrue(AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Application.hasLogin());
        type(again.findViewById(R.id.et_username).getRootView(), R.id.et_password, "secret1");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(AppTestSupport.waitFor(Application::hasLogin));
        assertEquals("r" + mobile, Application.getLoginUser().getUserName());
    }

    @Test
    public void meTabShowsServerProfileAndChecksInOnce() throws Exception {
        // A new account starts with 0 coins and with the check-in row visible.
        JSONObject me = signInNewUser();
        String name = me.getJSONObject("user").getString("username");
        MainActivity main = meTab();
        assertEquals(name, ((TextView) me(main).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("0EZ币", ((TextView) me(main).findViewById(R.id.tv_ez)).getText().toString());
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.ly_check_in).getVisibility());
        // the tab's own profile load answers first, so it cannot overwrite the check-in's coins
        AppTestSupport.settle(500);

        // A check-in hides its row and raises the coin label from 0 to 5.
        me(main).findViewById(R.id.tv_check_in).performClick();
        assertTrue(AppTestSupport.waitFor(() -> me(main).findViewById(R.id.ly_check_in).getVisibility() == View.GONE));
        assertTrue(AppTestSupport.waitFor(() -> "5EZ币".equals(((TextView) me(main).findViewById(R.id.tv_ez)).getText().toString())));
        // the server refuses a second check-in the same day
        Application.setLastCheckDate("");
        // Clears earlier toasts so the wait matches only the refusal.
        ShadowToast.reset();
        me(main).findViewById(R.id.tv_check_in).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void expiredTokenOnTheProfileLogsOut() throws Exception {
        // The session now holds an unknown token, so the profile request made by the next screen
        // gets a failing answer.
        signInNewUser();
        Application.setAccessToken("expired");
        MainActivity main = meTab();
        me(main).findViewById(R.id.iv_avatar).performClick();
        follow(main, UserProfileActivity.class);
        // The app must drop the login and clear the stored user info to an empty string.
        assertTrue(AppTestSupport.waitFor(() -> !Application.hasLogin()));
        assertEquals("", Application.getUserInfo());
    }

    @Test
    public void messagesListReplyAndSystemNotices() throws Exception {
        // Signs in an account the stub already holds, whose inbox has a conversation with coach.
        signIn("tester", "123456");
        MainActivity main = meTab();
        me(main).findViewById(R.id.tv_message).performClick();
        UserCommonActivity inbox = follow(main, UserCommonActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(inbox, "coach")));
        // Tapping coach's row opens the conversation in another UserCommonActivity.
        tapRow(inbox, "coach");
        UserCommonActivity talk = follow(inbox, UserCommonActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(talk, "周末一起踢球吗？")));
        MessageListFragment chat = null;
        // Finds the message list fragment so the reply can be sent through it directly; the last
        // match wins.
        for (Fragment f : talk.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment) {
                chat = (MessageListFragment) f;
            }
        }
        // The counter suffix makes the reply unique, so the check cannot match an older message.
        String reply = "好的" + SEQ.incrementAndGet();
        chat.onSendClick(reply);
        assertTrue(AppTestSupport.waitFor(() -> shows(talk, reply)));
        // Logs in as coach and reads coach's message list for uid 1 on the server, which proves
        // the reply reached the server and not just the local list.
        JSONObject coach = call("app/login.php", "username", "coach", "password", "654321");
        assertTrue(call("user/message_list.php?_t=" + coach.getString("token"), "uid", "1").toString().contains(reply));

        // System notices open from the Me tab in another UserCommonActivity.
        me(main).findViewById(R.id.tv_sys_message).performClick();
        UserCommonActivity notices = follow(main, UserCommonActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(notices, "欢迎加入，签到可领EZ币")));
    }

    @Test
    public void favouritesShowWhatTheUserFavourited() throws Exception {
        JSONObject me = signInNewUser();
        // Marks item 11 as a favourite directly on the server (operation 1) before the app opens
        // the list.
        call("cms/favorite.php?_t=" + me.getString("token"), "id", "11", "operation", "1");
        MainActivity main = meTab();
        me(main).findViewById(R.id.tv_favorite).performClick();
        UserSubActivity favs = follow(main, UserSubActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(favs, "世界杯特辑")));
    }

    @Test
    public void userPageShowsTheServersProfileAndThreads() throws Exception {
        // Opens the user page for coach through the username extra, with no login needed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserPageActivityV2.class);
        i.putExtra(UserPageActivityV2.BUNDLE_KEY_USERNAME, "coach");
        UserPageActivityV2 page = Robolectric.buildActivity(UserPageActivityV2.class, i).setup().get();
        // Waits for the name and the points line, and for the empty view to be hidden, which shows
        // the threads have arrived.
        assertTrue(AppTestSupport.waitFor(() -> shows(page, "coach") && shows(page, "积分：900")
                && page.findViewById(R.id.tv_empty).getVisibility() == View.GONE));
        // the header sits above the threads, so the newest thread shows under it
        assertTrue(AppTestSupport.waitFor(() -> shows(page, "如何获得EZ币")));
    }

    @Test
    public void profileUploadsTheCroppedAvatarAndChangesPassword() throws Exception {
        // Registers, then opens the profile from the avatar and waits until the server's name is
        // on the screen.
        JSONObject me = signInNewUser();
        MainActivity main = meTab();
        me(main).findViewById(R.id.iv_avatar).performClick();
        UserProfileActivity profile = follow(main, UserProfileActivity.class);
        String name = me.getJSONObject("user").getString("username");
        assertTrue(AppTestSupport.waitFor(() -> shows(profile, name)));

        // Writes a 40×40 PNG to a temp file to be the picked picture.
        File png = File.createTempFile("picked", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery answers with the picked picture; the crop screen then crops it
        profile.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        PhotoCropActivityV2 crop = follow(profile, PhotoCropActivityV2.class);
        // one tap once the picture has loaded: a tap after the screen finished would rewrite the file being uploaded
        assertTrue(AppTestSupport.waitFor(() -> ((android.widget.ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null));
        crop.findViewById(R.id.btn_done).performClick();
        assertTrue(AppTestSupport.waitFor(crop::isFinishing));
        // Robolectric does not route results back by itself, so the crop's recorded result code
        // and intent are passed to the profile by hand with request code 11, which starts the
        // upload.
        profile.onActivityResult(11, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Polls the server's profile until its avatar path contains upload/avatar, which proves
        // the upload finished.
        assertTrue(AppTestSupport.waitFor(() -> call("user/personal.php?_t=" + me.getString("token")).getString("avatar").contains("upload/avatar")));

        profile.findViewById(R.id.btn_change_pwd).performClick();
        ChangePwdActivity change = follow(profile, ChangePwdActivity.class);
        // Changes pw1234, the password signInNewUser registers, to pw5678, typed twice for
        // confirmation.
        type(change.getWindow().getDecorView(), R.id.et_password, "pw1234");
        type(change.getWindow().getDecorView(), R.id.et_password_new, "pw5678");
        type(change.getWindow().getDecorView(), R.id.et_password_new2, "pw5678");
        change.findViewById(R.id.btn_change).performClick();
        assertTrue(AppTestSupport.waitFor(change::isFinishing));
        // Logging in on the server with the new password proves the change.
        assertNotNull(call("app/login.php", "username", name, "password", "pw5678").getString("token"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Keeps the user record for its name and mobile and drops only the token, so the login
        // screen starts logged out.
        JSONObject user = signInNewUser().getJSONObject("user");
        Application.setAccessToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ResetPwdActivity reset = follow(login, ResetPwdActivity.class);
        View root = reset.getWindow().getDecorView();
        type(root, R.id.et_username, user.getString("username"));
        type(root, R.id.et_tel, user.getString("mobile"));
        root.findViewById(R.id.btn_get_code).performClick();
        // Same proof as at registration: a disabled button means the code was sent.
        assertTrue(AppTestSupport.waitFor(() -> !root.findViewById(R.id.btn_get_code).isEnabled()));
        type(root, R.id.et_code, "123456");
        type(root, R.id.et_pwd, "new999");
        type(root, R.id.et_pwd_confirm, "new999");
        root.findViewById(R.id.btn_reset).performClick();
        // The success text may appear on the screen or in a dialog, so either one is accepted.
        assertTrue(AppTestSupport.waitFor(() -> shows(reset, "密码已经重置成功")
                || ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码已经重置成功") != null));
        // Logging in on the server with new999 proves the reset.
        assertNotNull(call("app/login.php", "username", user.getString("username"), "password", "new999").getString("token"));
    }

    @Test
    public void qqSignInNeedsAuthorisationThenRegistersQuicklyAndLaterLogsInDirectly() throws Exception {
        // No QQ account is set yet, so the first tap must fail authorisation: nothing is stored
        // and nothing is started, and settle gives the attempt time to end.
        UMShareAPI share = UMShareAPI.get(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_qq).performClick();
        AppTestSupport.settle(300);
        assertFalse(Application.hasLogin());
        assertNull(shadowOf(login).getNextStartedActivity());

        String mobile = newMobile();
        Map<String, String> account = new HashMap<>();
        account.put("uid", "qq" + mobile);
        account.put("access_token", "tok" + mobile);
        account.put("screen_name", "QQ" + mobile);
        // Gives the share SDK a QQ account, so authorisation now succeeds; finally sets it back to
        // null so other tests see no account.
        share.setPlatformAccount(com.umeng.socialize.bean.SHARE_MEDIA.QQ, account);
        try {
            login.findViewById(R.id.tv_qq).performClick();
            // An unknown QQ uid leads to quick registration, which needs no password.
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
            QuickRegisterActivity quick = follow(login, QuickRegisterActivity.class);
            View root = quick.getWindow().getDecorView();
            type(root, R.id.et_username, "q" + mobile);
            type(root, R.id.et_email, mobile + "@example.com");
            type(root, R.id.et_tel, mobile);
            root.findViewById(R.id.btn_get_code).performClick();
            assertTrue(AppTestSupport.waitFor(() -> !root.findViewById(R.id.btn_get_code).isEnabled()));
            type(root, R.id.et_code, "123456");
            root.findViewById(R.id.btn_register).performClick();
            assertTrue(AppTestSupport.waitFor(Application::hasLogin));
            assertEquals("q" + mobile, Application.getLoginUser().getUserName());

            // After logging out, the same QQ account must log straight in, because the uid is now
            // tied to the account just registered.
            Application.setAccessToken(null);
            Application.setUserInfo("");
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            again.findViewById(R.id.tv_qq).performClick();
            assertTrue(AppTestSupport.waitFor(Application::hasLogin));
            assertEquals("q" + mobile, Application.getLoginUser().getUserName());
        } finally {
            share.setPlatformAccount(com.umeng.socialize.bean.SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void closingTheScreenRightAfterAShareRewardDoesNotCrash() throws Exception {
        signInNewUser();
        // Keeps the controller so the activity can be destroyed later; the steps match meTab.
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(MainActivity.TAB_ME);
        shadowOf(Looper.getMainLooper()).idle();
        // Makes a QQ share report success; finally turns that off again.
        ShareAction.setShareAccepted(com.umeng.socialize.bean.SHARE_MEDIA.QQ, true);
        try {
            me(main).findViewById(R.id.tv_share_app).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // QQ
            // Each accepted share lowers the remaining count, here to 4.
            assertTrue(AppTestSupport.waitFor(() -> Application.getShareAppLessCount() == 4));
        } finally {
            ShareAction.setShareAccepted(com.umeng.socialize.bean.SHARE_MEDIA.QQ, false);
        }
        // the user leaves before the reward dialog's delay ends
        screen.pause().stop().destroy();
        // Runs two seconds of looper time, past the reward dialog's delay; after destroy, no
        // ShareTipDialog may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareTipDialog);
    }

    @Test
    public void sharingTheAppRewardsCoinsAndCountsDown() throws Exception {
        // Registers a fresh account, so its coins start at zero and the reward shows on its own.
        signInNewUser();
        MainActivity main = meTab();
        ShareAction.setShareAccepted(com.umeng.socialize.bean.SHARE_MEDIA.QQ, true);
        try {
            me(main).findViewById(R.id.tv_share_app).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            targets.performItemClick(null, 2, 2); // QQ
            assertTrue(AppTestSupport.waitFor(() -> Application.getShareAppLessCount() == 4));
        } finally {
            ShareAction.setShareAccepted(com.umeng.socialize.bean.SHARE_MEDIA.QQ, false);
        }
        // Two seconds of looper time passes the dialog's delay; the tip must show 2 coins, the
        // balance 2EZ币 and 4 shares left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ShareTipDialog);
        assertEquals("分享成功，获得2个金币", ((TextView) tip.findViewById(R.id.tv_coins)).getText().toString());
        assertEquals("2EZ币", ((TextView) me(main).findViewById(R.id.tv_ez)).getText().toString());
        assertEquals("今日还可分享4次", ((TextView) me(main).findViewById(R.id.tv_share_app_count)).getText().toString());
    }

    @Test
    public void myCreationsAndInvitationsListWhatTheServerHolds() throws Exception {
        // Logs in tester and coach; coach invites tester to question 202 on the server, using
        // tester's user id.
        JSONObject me = signIn("tester", "123456");
        JSONObject coach = call("app/login.php", "username", "coach", "password", "654321");
        call("question/invite.php?_t=" + coach.getString("token"), "question_id", "202",
                "recipients_uid", String.valueOf(me.getJSONObject("user").getInt("id")));
        MainActivity main = meTab();
        me(main).findViewById(R.id.tv_question_invite).performClick();
        QuestionInviteActivity invites = follow(main, QuestionInviteActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(invites, "赛前一周怎么安排训练？") && shows(invites, "coach")));

        // The creations screen lists the threads the server holds for tester.
        me(main).findViewById(R.id.tv_group).performClick();
        UserCreatePagerActivity mine = follow(main, UserCreatePagerActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(mine, "护腿板怎么选")));
    }

    @Test
    public void alipayAccountIsSavedWithTheSmsCode() throws Exception {
        JSONObject me = signInNewUser();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlipayAccountActivity.class);
        AlipayAccountActivity alipay = Robolectric.buildActivity(AlipayAccountActivity.class, i).setup().get();
        View root = alipay.getWindow().getDecorView();
        String mobile = me.getJSONObject("user").getString("mobile");
        // The screen fills in the account's mobile from the server; waiting for it also means that
        // load has finished before the fields are typed.
        assertTrue(AppTestSupport.waitFor(() -> mobile.equals(((EditText) root.findViewById(R.id.et_mobile)).getText().toString())));
        type(root, R.id.et_account, "pay@example.com");
        type(root, R.id.et_account_confirm, "pay@example.com");
        type(root, R.id.et_realname, "张三");
        // The code request reports success by toast.
        root.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast())));
        type(root, R.id.et_code, "123456");
        root.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppTestSupport.waitFor(alipay::isFinishing));
        // The screen finishes with RESULT_OK, and the server profile's alipay field must hold the
        // account.
        assertEquals(Activity.RESULT_OK, shadowOf(alipay).getResultCode());
        assertEquals("pay@example.com", call("account/profile.php?_t=" + me.getString("token") + "&type=alipay").getString("alipay"));
    }

    @Test
    public void weChatSignInIsBoundToAnExistingAccount() throws Exception {
        // Registers an account, then drops the token so the WeChat login starts logged out.
        String name = signInNewUser().getJSONObject("user").getString("username");
        Application.setAccessToken(null);
        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx" + name);
        account.put("access_token", "tok");
        account.put("screen_name", "微信" + name);
        // A WeChat uid of wx plus the name is unknown to the server, so the tap leads to quick
        // registration, from which the bind screen is reached; finally clears the account.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setPlatformAccount(SHARE_MEDIA.WEIXIN, account);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.tv_wechat).performClick();
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
            QuickRegisterActivity quick = follow(login, QuickRegisterActivity.class);
            quick.findViewById(R.id.tv_bind).performClick();
            BindAccountActivity bind = follow(quick, BindAccountActivity.class);
            type(bind.getWindow().getDecorView(), R.id.et_username, name);
            type(bind.getWindow().getDecorView(), R.id.et_password, "pw1234");
            bind.findViewById(R.id.btn_login).performClick();
            assertTrue(AppTestSupport.waitFor(Application::hasLogin));
            // After binding, a quick login on the server with that openid must return a token; the
            // platfromid spelling is passed as it stands.
            assertNotNull(call("app/quicklogin.php", "platfromid", "wechat", "openid", "wx" + name).getString("token"));
        } finally {
            UMShareAPI.get(RuntimeEnvironment.getApplication()).setPlatformAccount(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void draftsListLocalDraftsAndClearAll() throws Exception {
        signInNewUser();
        // Removes drafts left by other tests, so the list holds only this one.
        ThreadDraftHelper helper = new ThreadDraftHelper(RuntimeEnvironment.getApplication());
        helper.initialize();
        helper.deleteAllDrafts();
        EZPublishEntity draft = new EZPublishEntity();
        draft.setTitle("没写完的帖子");
        helper.addNewDraft(draft);
        MainActivity main = meTab();
        me(main).findViewById(R.id.tv_draft).performClick();
        UserCommonActivity drafts = follow(main, UserCommonActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> shows(drafts, "没写完的帖子")));
        // tv_right asks to clear all drafts; the confirmation's OK button is found by its exact
        // text, and both storage and screen must then be empty.
        drafts.findViewById(R.id.tv_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), "=" + drafts.getString(R.string.ok)).performClick();
        assertTrue(AppTestSupport.waitFor(() -> helper.queryDrafts().isEmpty() && !shows(drafts, "没写完的帖子")));
    }
}
