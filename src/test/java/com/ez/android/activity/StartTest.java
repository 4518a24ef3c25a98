/*
 * Robolectric tests of app start: the splash screen with its timer and permission dialogs, the
 * splash service that downloads a splash and its video, and the hand-off to the main screen. Each
 * test runs against the stub server started by AppTestSupport.server(). Each begins with no stored
 * splash, because setUp clears the splash database. Background work is awaited with
 * AppTestSupport.waitFor and the main looper is advanced by hand, so delays such as the splash
 * timer pass only when a test idles the looper.
 */
package com.ez.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.article.fragment.ArticlePagerFragment;
import com.ez.android.activity.webview.SimpleWebViewActivity;
import com.ez.android.base.Application;
import com.ez.android.content.SplashHelper;
import com.ez.android.model.Splash;
import com.ez.android.service.SplashService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // the database outlives a test: each starts with no stored splash (a stored video would play instead of the timer)
        SplashHelper helper = new SplashHelper(RuntimeEnvironment.getApplication());
        helper.initialize();
        helper.deleteSplash(null);
    }

    /**
     * Opens a new helper on each call, so polling through waitFor sees rows the service has
     * written since the last check.
     */
    private static Splash currentSplash() {
        SplashHelper helper = new SplashHelper(RuntimeEnvironment.getApplication());
        helper.initialize();
        return helper.queryCurrentSplash();
    }

    @Test
    public void launchGoesFromSplashToMainWithTabsAndIndexAds() throws Exception {
        // Granting storage first skips the explanation dialog that the last test shows when the
        // permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> !Application.getIndexAD().isEmpty()));
        // Nothing has started yet: the move to MainActivity waits on the looper, not on the ad
        // load.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds of looper time lets the splash timer fire, after which the next queued
        // start must be MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the exact intent the splash started, so any extras it
        // carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_ARTICLE, main.getCurrentTab());
        assertTrue(main.getTabFragment(MainActivity.TAB_ARTICLE) instanceof ArticlePagerFragment);
        // The floating ad depends on the index ads awaited above, and closing it hides the whole
        // ad layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ad_ball).getVisibility());
        main.findViewById(R.id.iv_close_ad_ball).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_ad_ball).getVisibility());
    }

    @Test
    public void splashServiceStoresTheSplashOnWifiAndSplashShowsIt() throws Exception {
        // Wi-Fi is faked first, because this is the condition under which these tests expect the
        // service to store a splash.
        AppTestSupport.onWifi();
        // Delivers one start with flags 0 and start id 1. The download finishes in the background,
        // hence the polling that follows.
        Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
        assertTrue(AppTestSupport.waitFor(() -> currentSplash() != null));
        Splash stored = currentSplash();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.iv_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        Intent next;
        // Drains every queued start. The preview tap must start both the main screen and the web
        // page, and the web page's extras must contain the stored splash URL.
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
            if (next.getComponent().getClassName().equals(SimpleWebViewActivity.class.getName())) {
                assertTrue(next.getExtras().toString().contains(stored.getUrl()));
            }
        }
        assertTrue(started.contains(MainActivity.class.getName()));
        assertTrue(started.contains(SimpleWebViewActivity.class.getName()));

        // the video link opens the main screen once, with the web page on top
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_video_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started.clear();
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
        }
        // Sorting makes the check independent of start order. MainActivity sorts before
        // webview.SimpleWebViewActivity because 'M' comes before 'w', and equality with a two-item
        // list proves each screen was started exactly once.
        started.sort(null);
        assertEquals(Arrays.asList(MainActivity.class.getName(), SimpleWebViewActivity.class.getName()), started);
    }

    @Test
    public void splashServiceStoresTheServedSplashVideoAndSplashPlaysIt() throws Exception {
        AppTestSupport.onWifi();
        Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
        // Polls until the video file has been saved as well, not just the splash row.
        assertTrue(AppTestSupport.waitFor(() -> currentSplash() != null && currentSplash().getVideoLocal() != null));
        Splash stored = currentSplash();
        File file = new File(stored.getVideoLocal());
        // Fetches the same URL from the stub server and compares the bytes, which shows the stored
        // file is a complete copy.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(stored.getVideo()).build()).execute()) {
            assertEquals("video/mp4", served.header("Content-Type"));
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(file.toPath()));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The VideoView must point at the local file, not at the remote URL.
        assertEquals(Uri.fromFile(file).toString(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void refusingStorageForGoodShowsSettingsDialogAndCancelCloses() {
        // No permission is granted here, so the explanation dialog appears first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertNotNull(explain);
        explain.findViewById(R.id.btn_positive).performClick();
        // The denial is delivered straight to onRequestPermissionsResult with request code 321, as
        // if the user had refused again.
        splash.onRequestPermissionsResult(321, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings != explain && settings.isShowing());
        settings.findViewById(R.id.btn_negative).performClick();
        assertTrue(splash.isFinishing());
        // Four seconds of looper time outlasts the splash timer, and no MainActivity may start
        // after the user cancels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null
                    || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
