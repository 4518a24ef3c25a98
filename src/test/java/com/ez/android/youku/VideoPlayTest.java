/*
 * Robolectric tests drive VideoDetailActivity's embedded YoukuPlayer end to end. Each test opens
 * an article the way the feed does, waits for its video link, then taps the preview and checks
 * what the player shows. Private fields of the activity and of YoukuPlayer are read by reflection
 * to reach the player, its PlayerContext event bus and the player containers. Simulated time moves
 * only through step, so positions and labels are polled until they match rather than read once.
 * Some tests post bus events or change the ez.server system property to reach states the UI alone
 * does not.
 */
package com.ez.android.youku;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.VideoDetailActivity;
import com.ez.android.model.Article;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.writer.LogCache;
import com.youku.cloud.player.VideoQuality;
import com.youku.cloud.player.PlayerContext;
import com.youku.cloud.player.YoukuPlayer;
import com.youku.kubus.Event;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.ModeManager;
import com.youku.uplayer.AssSubtitle;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article video: VideoDetailActivity's player asks the stub server for the stream and plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * Kept so tests can drive the lifecycle (pause, stop, destroy, configuration changes); open
     * replaces both this and activity.
     */
    private ActivityController<VideoDetailActivity> controller;
    private VideoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // Server and network are prepared before open, because the activity starts loading its
        // article during setup.
        AppTestSupport.server();
        AppTestSupport.onWifi();
        open(13);
    }

    /** Opens a video article of the seed feed the way the feed opens it. */
    private void open(int id) throws Exception {
        // Only the id differs between tests (13 here, 18 in the second-video test); the other
        // values go to goSmartArticle unchanged.
        Article article = new Article();
        article.setId(id);
        article.setCatId(75);
        article.setAction(2);
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHelper.goSmartArticle(host, article);
        // The intent is taken from what goSmartArticle started on the host, so the activity gets
        // the same extras the app passes.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup() runs create, start, resume and makes the activity visible in one call.
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        activity = controller.get();
        // The link arrives after setup, so this polls mArticle until it has one; the retry test
        // later reuses its link code.
        assertTrue(AppTestSupport.waitFor(() -> article().getVideoLink() != null));
    }

    private Article article() throws Exception {
        return (Article) field("mArticle");
    }

    /**
     * Reads a private field of the current activity; renaming the field makes getDeclaredField
     * throw and fails every caller.
     */
    private Object field(String name) throws Exception {
        Field f = VideoDetailActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    /**
     * The player's context is where its event bus lives, which the subtitle and projection tests
     * post to.
     */
    private static PlayerContext playerContext(YoukuPlayer player) throws Exception {
        Field f = YoukuPlayer.class.getDeclaredField("playerContext");
        f.setAccessible(true);
        return (PlayerContext) f.get(player);
    }

    /** Runs the paused main looper in steps of simulated time until the condition holds. */
    static boolean step(Callable<Boolean> condition, int seconds) throws Exception {
        // Runs seconds * 4 rounds of 250 ms, so the simulated time matches the seconds given;
        // step(c, 15) checks up to 60 times plus once more at the end. The condition is checked
        // before idling, so a condition that already holds costs no time. step(() -> false, 1) is
        // used just to advance one simulated second.
        for (int i = 0; i < seconds * 4; i++) {
            if (condition.call()) {
                return true;
            }
            // The short real sleep gives work on other threads a chance to finish between looper
            // slices.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return condition.call();
    }

    private String text(int id) {
        View v = activity.findViewById(id);
        // Returns null when the view is absent; most callers put the constant first, as in
        // "00:10".equals(text(...)), so a null simply reads as not yet.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The device turns as the activity asked; the activity declares configChanges orientation. */
    private void rotate(String qualifiers) throws Exception {
        // setQualifiers with a leading + adds to the current qualifiers. configurationChange then
        // delivers the new configuration to the running activity, and one simulated second lets
        // the player react.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        step(() -> false, 1);
    }

    private boolean hidden(int id) {
        View v = activity.findViewById(id);
        // An absent view counts as hidden, and isShown is false when the view or any ancestor is
        // not visible.
        return v == null || !v.isShown();
    }

    private void play() throws Exception {
        // the preview image does not take clicks: the tap lands on its container
        activity.findViewById(R.id.rl_preview).performClick();
        // The preview must be gone at once, before any time passes; the total time then has up to
        // 15 simulated seconds to appear.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_preview).getVisibility());
        // the control bar's total time comes from the stream the server answers for the vid (10 s)
        assertTrue(step(() -> "00:10".equals(text(R.id.txt_player_ttime)), 15));
    }

    @Test
    public void tapOnPreviewPlaysTheArticleVideoToTheEnd() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        assertTrue(hidden(R.id.ycloud_ad_countdown_layout));
        // Position is in milliseconds, so 3000 is three seconds into the ten-second stream.
        assertTrue(step(() -> player.getCurrentPosition() >= 3000, 10));
        // Zero-padded "mm:ss" strings compare lexically in time order, so "00:04" >= "00:03"
        // holds.
        assertTrue(step(() -> text(R.id.txt_player_ctime).compareTo("00:03") >= 0, 3));
        // the video's subtitle (the stub serves the article title from 1 s to 4 s) is on the picture
        assertTrue(step(() -> "本周十佳进球".equals(text(R.id.subtitle_single))
                && activity.findViewById(R.id.subtitle_single).isShown(), 2));
        // at the end the player shows its replay button, which plays the video again from the start
        assertTrue(step(() -> "重新播放".equals(text(R.id.ycloud_player_replay_btn))
                && activity.findViewById(R.id.ycloud_player_replay_btn).isShown(), 15));
        activity.findViewById(R.id.ycloud_player_replay_btn).performClick();
        // A position above 0 but under 3000 shows playback restarted from the beginning rather
        // than carrying on from the end.
        assertTrue(step(() -> player.getCurrentPosition() > 0 && player.getCurrentPosition() < 3000
                && hidden(R.id.ycloud_player_replay_btn), 3));
        assertTrue(step(() -> player.getCurrentPosition() >= 3000, 5));
        // The activity is torn down here so the player is released before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void subtitleEndingInALineBreakClearsTheSecondLine() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        PlayerContext context = playerContext(player);
        // In Java source "\\N" is a backslash followed by N, the ASS line-break marker. The first
        // cue fills both lines; the second ends with the marker, so its second line is empty and
        // must replace the earlier text.
        for (String line : new String[]{"第一行\\N第二行", "第三行\\N"}) {
            AssSubtitle cue = new AssSubtitle();
            cue.text = line;
            cue.styleType = "Default";
            cue.duration = 2000;
            // The cue rides on the bus as the event's data under the subtitle-update address, the
            // same path the player's own subtitles take.
            Event event = new Event("kubus://player/notification/on_subtitle_update");
            event.data = cue;
            context.getEventBus().post(event);
        }
        // No step runs between the posts and these checks, so the views must already hold the last
        // cue's lines once post returns.
        assertEquals("第三行", text(R.id.subtitle_first));
        assertEquals("", text(R.id.subtitle_second));
    }

    @Test
    public void playerFlowLinesReachTheAppsTLogFile() throws Exception {
        AppTestSupport.freshTLog();
        play();
        File logFile = new File(TLogUtils.getLogFilePath(activity, null));
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll flushes the log cache and waits 50 ms first, so lines still held in memory
            // get a chance to reach the file.
            LogCache.getInstance().flush();
            Thread.sleep(50);
            // The file is read as UTF-8 and only needs to contain the play-flow tag somewhere.
            return logFile.exists() && new String(Files.readAllBytes(logFile.toPath()), "UTF-8").contains("|YKPlayer.PlayFlow|");
        }));
    }

    @Test
    public void secondVideoPlaysWithItsOwnDurationStreamsAndSubtitles() throws Exception {
        // The activity setUp opened for article 13 is destroyed first, so only the second page's
        // player is alive.
        controller.pause().stop().destroy();
        open(18);
        activity.findViewById(R.id.rl_preview).performClick();
        // Article 18 has a 20-second stream, unlike the 10 seconds of article 13.
        assertTrue(step(() -> "00:20".equals(text(R.id.txt_player_ttime)), 15));
        // its own cues, one after the other
        assertTrue(step(() -> "支撑脚站在球侧".equals(text(R.id.subtitle_single)), 5));
        assertTrue(step(() -> "脚内侧擦球的外侧".equals(text(R.id.subtitle_single)), 5));
        // it has three qualities; the asked-for 高清 is one of them
        assertEquals("高清", text(R.id.plugin_quality_btn));
        activity.findViewById(R.id.plugin_quality_btn).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Three rows here, against two for article 13 in qualityListSwitchesToTheOtherStream.
        assertTrue(step(() -> list.isShown() && list.getAdapter().getItemCount() == 3, 2));
    }

    @Test
    public void fullScreenAndBackReachTheActivity() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        ViewGroup normal = (ViewGroup) field("mPlayerContainerViewNormal");
        ViewGroup full = (ViewGroup) field("mPlayerContainerViewFull");
        // The player view is tracked by identity as it moves between the normal and full
        // containers.
        View playerView = normal.getChildAt(0);
        activity.findViewById(R.id.btn_player_fullscreen).performClick();
        // The click only requests landscape; the test then turns the device itself with rotate.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        rotate("+land");
        assertTrue(player.isFullScreen());
        assertSame(full, playerView.getParent());
        // the player's own back button leaves full screen first, then closes the page
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate("+port");
        assertSame(normal, playerView.getParent());
        activity.findViewById(R.id.back_btn).performClick();
        // One simulated second runs before checking, so a finish posted to the looper still
        // counts.
        step(() -> false, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownVideoIdShowsRetryAndRetryAsksAgain() throws Exception {
        YoukuPlayer player = (YoukuPlayer) field("player");
        // The preview is hidden by hand and playVideo is called directly with an id the server
        // does not know.
        activity.findViewById(R.id.rl_preview).setVisibility(View.GONE);
        player.playVideo("XMnotThere", "", VideoQuality.VIDEO_HD.toInt());
        assertTrue(step(() -> "重试".equals(text(R.id.ycloud_player_replay_btn))
                && activity.findViewById(R.id.ycloud_player_replay_btn).isShown(), 15));
        // the page's video while the server cannot be reached: 重试 once it can be asks again and plays
        String server = System.getProperty("ez.server");
        // Port 1 on the loopback address makes the player's request fail to connect.
        System.setProperty("ez.server", "http://127.0.0.1:1");
        try {
            player.playVideo(article().getVideoLink().getLink_code(), "", VideoQuality.VIDEO_HD.toInt());
            // The loading spinner must show first, then the retry button once the request fails.
            assertTrue(step(() -> activity.findViewById(R.id.ycloud_player_loading_pb).isShown(), 2));
            assertTrue(step(() -> activity.findViewById(R.id.ycloud_player_replay_btn).isShown(), 15));
        } finally {
            System.setProperty("ez.server", server);
        }
        // The real address is back in place, so this retry asks the server again and plays the
        // ten-second stream.
        activity.findViewById(R.id.ycloud_player_replay_btn).performClick();
        assertTrue(step(() -> "00:10".equals(text(R.id.txt_player_ttime)), 15));
        assertTrue(step(() -> player.getCurrentPosition() >= 1000, 5));
    }

    @Test
    public void controlBarPausesResumesAndSeeks() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        assertTrue(step(() -> player.getCurrentPosition() >= 1000, 5));
        activity.findViewById(R.id.btn_player_play).performClick();
        step(() -> false, 1);
        // Captured after one simulated second, so any movement caused by the pause click has
        // already happened.
        int paused = player.getCurrentPosition();
        // the pause asks the ad service, which has one image ad: it shows over the picture
        ImageView ad = (ImageView) activity.findViewById(R.id.ycloud_ad_pause_img_iv);
        assertTrue(step(() -> !hidden(R.id.ycloud_layout_ad_pause_root) && ad.getDrawable() != null, 5));
        // While the pause ad shows, the position stays where the pause left it.
        assertEquals(paused, player.getCurrentPosition());
        activity.findViewById(R.id.btn_player_play).performClick();
        assertTrue(step(() -> hidden(R.id.ycloud_layout_ad_pause_root), 1));
        assertTrue(step(() -> player.getCurrentPosition() > paused, 3));
        // the user drags the seek bar to 7 s
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_player_progress);
        // The listener is called directly around setProgress to act out a drag, since setting
        // progress alone is not a user drag.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // Progress is in seconds here: 7 gives a position of at least 7000 ms below.
        bar.setProgress(7);
        l.onStopTrackingTouch(bar);
        assertTrue(step(() -> player.getCurrentPosition() >= 7000, 2));
        // Same lexical "mm:ss" ordering, written with the constant on the left.
        assertTrue(step(() -> "00:07".compareTo(text(R.id.txt_player_ctime)) <= 0, 2));
    }

    @Test
    public void seekAfterStopPlaysFromTheSoughtPosition() throws Exception {
        YoukuPlayer player = (YoukuPlayer) field("player");
        // Before playback starts the controls are not visible.
        assertFalse(player.isControlVisible());
        play();
        assertTrue(step(() -> player.getCurrentPosition() >= 1000, 5));
        // After stop, one simulated second runs, then seekTo must resume playback from 7000 ms.
        player.stop();
        step(() -> false, 1);
        player.seekTo(7000);
        assertTrue(step(() -> player.getCurrentPosition() >= 7000, 2));
    }

    @Test
    public void qualityListSwitchesToTheOtherStream() throws Exception {
        play();
        assertEquals("高清", text(R.id.plugin_quality_btn));
        activity.findViewById(R.id.plugin_quality_btn).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertTrue(step(() -> list.isShown() && list.getAdapter().getItemCount() == 2, 2));
        // the list is short on the small player: the user scrolls to the second row
        list.scrollToPosition(1);
        step(() -> false, 1);
        View sd = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their title text; if none matches, sd stays null and
            // performClick fails the test.
            if ("标清".equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                sd = list.getChildAt(i);
            }
        }
        sd.performClick();
        assertTrue(step(() -> "标清".equals(text(R.id.plugin_quality_btn)), 10));
        assertTrue(!list.isShown());
        // the switch shows its tip
        assertTrue(step(() -> text(R.id.functip_quality_text) != null && text(R.id.functip_quality_text).contains("切换到")
                && activity.findViewById(R.id.functip_quality_text).isShown(), 2));
        // and no subscriber of the player's event bus failed on the way
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any log entry tagged kubus that carries a throwable fails the test, with the entry's
            // message as the reason.
            assertTrue(item.msg, item.throwable == null || !"kubus".equals(item.tag));
        }
    }

    /**
     * Depth-first search of the view tree for the first view whose touch listener's simple class
     * name equals listener; returns null if none has one.
     */
    private static View touchable(View v, String listener) {
        View.OnTouchListener l = shadowOf(v).getOnTouchListener();
        if (l != null && l.getClass().getSimpleName().equals(listener)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = touchable(((ViewGroup) v).getChildAt(i), listener);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void horizontalSwipeOnThePictureSeeksForward() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        View gestures = touchable(activity.getWindow().getDecorView(), "GestureView");
        int before = player.getCurrentPosition();
        long t = SystemClock.uptimeMillis();
        // A DOWN at x 20, fourteen MOVEs from x 40 to 300 in steps of 20, then an UP at 300, all
        // at y 100: a 280 px horizontal swipe over 320 ms.
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int x = 40; x <= 300; x += 20) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, 100, 0));
        // The swipe must move playback at least 1.5 s forward within one simulated second.
        assertTrue(step(() -> player.getCurrentPosition() >= before + 1500, 1));
    }

    @Test
    public void onMobileDataThePageAsksBeforePlaying() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected mobile one, so the preview click asks first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.rl_preview).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The preview stays until the dialog is answered; the positive button lets playback go on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_preview).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(step(() -> activity.findViewById(R.id.rl_preview).getVisibility() == View.GONE, 1));
        // the player's own tip holds playback until the user goes on, then tells what the rest costs
        assertTrue(step(() -> activity.findViewById(R.id.plugin_3g_tip_watch_layout) != null
                && activity.findViewById(R.id.plugin_3g_tip_watch_layout).isShown(), 15));
        // Tapping the player's tip lets playback continue, after which the data-cost tip must
        // show.
        activity.findViewById(R.id.plugin_3g_tip_watch_layout).performClick();
        assertTrue(step(() -> "00:10".equals(text(R.id.txt_player_ttime)), 15));
        assertTrue(step(() -> text(R.id.tip_3g_data_text) != null && text(R.id.tip_3g_data_text).startsWith("正在使用移动流量")
                && activity.findViewById(R.id.tip_3g_data_text).isShown(), 5));
    }

    @Test
    public void projectionPlaysTheVideoOnThePickedDevice() throws Exception {
        play();
        YoukuPlayer player = (YoukuPlayer) field("player");
        PlayerContext context = playerContext(player);
        assertTrue(step(() -> player.getCurrentPosition() >= 1000, 5));
        // the page's host asks for projection; with no device on the network the picker only says so
        context.getEventBus().post(new Event("kubus://dlna/notification/request_dlna_show_small"));
        // The toast is read at once, with no step after the post.
        assertEquals("未找到可投屏的设备", ShadowToast.getTextOfLatestToast());
        // A device is added to the list the picker reads, so the fullscreen request has something
        // to offer.
        DlnaApiBu.api().devs().add(new Client("客厅电视", "TV", "maker", "dlna", "1"));
        context.getEventBus().post(new Event("kubus://dlna/notification/request_dlna_show_fullscreen"));
        // This dialog is a platform AlertDialog, unlike the support one in the mobile-data test;
        // item 0 is the device just added.
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // the device gets the stream the server answers for the vid; the local picture pauses
        assertTrue(step(() -> DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.PLAYING, 10));
        // The device gets a URL under the server address, that is, the stream the server answered
        // for the vid.
        assertTrue(DlnaApiBu.api().proj().req().mUrl.startsWith(System.getProperty("ez.server")));
        assertTrue(ModeManager.isDlna(context));
        // Over two simulated seconds the local position must not move while projection is active.
        int local = player.getCurrentPosition();
        step(() -> false, 2);
        assertEquals(local, player.getCurrentPosition());
    }
}
