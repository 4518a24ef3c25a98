/*
 * Robolectric tests check the app's start-up behaviour: the push settings screen, the welcome
 * guide and the declared side components. Every test first calls AppTestSupport.server() and keeps
 * the application context, which the tests use for JPush status checks and package manager
 * lookups. The push test flips two switches on PushSettingActivity. It checks that the Application
 * preference, the JPush stopped state and the sound row's visibility change together. The guide
 * test only moves the pager page by page, so the page attached to the pager decides whether a
 * click leaves the guide.
 */
package com.ez.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.WBShareActivity;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.WelcomeActivity;
import com.ez.android.activity.setting.PushSettingActivity;
import com.ez.android.base.Application;
import com.ez.android.service.EmptyService;
import com.ez.android.service.QuestionTaskService;
import com.ez.android.service.SplashService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Application start-up with the push settings, the onboarding guide, and the registered side components. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Context app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRegistersPushAndThePushSwitchStopsAndResumesIt() {
        // Robolectric gives each test a fresh Application, so these are the start-up defaults:
        // push is on and JPush is not stopped.
        assertTrue(Application.isPushEnable());
        assertFalse(JPushInterface.isPushStopped(app));

        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // The first click turns push off. The preference, the JPush stopped state and the sound
        // row must all change, and the row becomes GONE.
        settings.findViewById(R.id.btn_push_enable2).performClick();
        assertFalse(Application.isPushEnable());
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals(View.GONE, settings.findViewById(R.id.ly_push_sound_enable).getVisibility());

        // The same button is a toggle, so a second click restores the enabled state and shows the
        // sound row again.
        settings.findViewById(R.id.btn_push_enable2).performClick();
        assertTrue(Application.isPushEnable());
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_push_sound_enable).getVisibility());

        // Turning the sound off changes only the sound preference and leaves JPush running.
        settings.findViewById(R.id.btn_push_sound2).performClick();
        assertFalse(Application.isPushSoundEnable());
        assertFalse(JPushInterface.isPushStopped(app));
    }

    /**
     * A ViewPager only holds the current page and its offscreen neighbours as children, so this
     * collects iv_image from those pages, not from every adapter page.
     */
    private static List<View> guideImages(ViewPager pager) {
        List<View> images = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            images.add(pager.getChildAt(i).findViewById(R.id.iv_image));
        }
        return images;
    }

    @Test
    public void welcomeGuidePagesToItsEndAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        int pages = pager.getAdapter().getCount();
        // The page count must equal the guide_images array length.
        assertEquals(app.getResources().obtainTypedArray(R.array.guide_images).length(), pages);
        // With more than two pages, item 0 attaches only pages 0 and 1, so neither clicked image
        // belongs to the last page.
        assertTrue(pages > 2);

        for (View image : guideImages(pager)) {
            image.performClick();
        }
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(Application.hasShowGuide());

        // The pager steps one item at a time, idling after each step so the attached pages update.
        // With 4 pages it visits items 1, 2 and 3 and ends on 3.
        for (int i = 1; i < pages; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(pages - 1, pager.getCurrentItem());
        // The last page is now attached. Clicks must start MainActivity, record that the guide was
        // shown and finish the welcome screen.
        for (View image : guideImages(pager)) {
            image.performClick();
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Application.hasShowGuide());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void shareCallbackScreenAndServicesAreRegistered() throws Exception {
        // The results are ignored on purpose. getActivityInfo and getServiceInfo throw
        // NameNotFoundException for an undeclared component, which fails the test through the
        // throws clause.
        PackageManager pm = app.getPackageManager();
        pm.getActivityInfo(new ComponentName(app, WBShareActivity.class), 0);
        pm.getActivityInfo(new ComponentName(app, WelcomeActivity.class), 0);
        for (Class<?> service : new Class<?>[]{EmptyService.class, QuestionTaskService.class, SplashService.class}) {
            pm.getServiceInfo(new ComponentName(app, service), 0);
        }
    }
}
