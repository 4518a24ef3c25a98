/*
 * Robolectric tests feed the app the broadcast intents that JPush sends, then inspect the shadow
 * NotificationManager, the notifications' PendingIntents and MainActivity. push() sends one custom
 * message and runs the receiver. notificationTitled() finds the posted result by title, and
 * startedBy() reads what an activity launched. The tests cover routing article and thread pushes
 * through MainActivity by its key_from and key_message extras, and earlier notifications staying
 * openable. They also cover message counts updating the Me tab badges, and sound and vibrate
 * defaults following the settings. Messages without an action or count must post nothing.
 */
package com.ez.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.ArticleDetailActivity;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.base.Application;
import com.ez.android.model.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPushReceiver run by the intents the push service sends, and MainActivity's dispatch of the opened push. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Delivers a custom message as the push service does: a broadcast the manifest routes to JPushReceiver. */
    private void push(String json) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        // The action and extra key are the JPush SDK names. setPackage limits delivery to this
        // app.
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.MESSAGE", json);
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery, and idling the main looper runs the receiver
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver numbers each notification by the millisecond it arrives in.
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /**
     * This returns the first posted notification with a matching EXTRA_TITLE, or null. A missing
     * title becomes the text "null" rather than throwing.
     */
    private Notification notificationTitled(String title) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Pending main-looper work runs first, so a start posted during setup is recorded.
     * getNextStartedActivity then consumes that intent.
     */
    private static Intent startedBy(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void articleAndThreadPushesNotifyAndOpenTheirScreensThroughMain() {
        push("{\"action\":1,\"id\":11,\"title\":\"文章推送\",\"desc\":\"新文章\"}");
        push("{\"action\":11,\"id\":101,\"title\":\"帖子推送\",\"desc\":\"新帖子\"}");

        Notification article = notificationTitled("文章推送");
        assertNotNull(article);
        assertEquals("新文章", String.valueOf(article.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification does not open the article directly: its saved intent targets
        // MainActivity with key_from 1.
        Intent open = shadowOf(article.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("key_from", 0));
        // Main, built with that intent, must forward to ArticleDetailActivity with an Article
        // parcel whose id is 11.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent next = startedBy(main);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        Article shown = next.getParcelableExtra(ArticleDetailActivity.BUNDLE_KEY_ARTICLE);
        assertEquals(11, shown.getId());

        // Action 11 goes the same way through Main, ending in ThreadDetailActivity with thread id
        // 101.
        Intent openThread = shadowOf(notificationTitled("帖子推送").contentIntent).getSavedIntent();
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class, openThread).setup().get();
        next = startedBy(main2);
        assertEquals(ThreadDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra(ThreadDetailActivity.BUNDLE_KEY_THREAD_ID, 0));

        // A notification the push service shows itself opens Main with its EXTRA JSON.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.setPackage(app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", "{\"action\":11,\"id\":102}");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver has no activity, so the start is recorded on the application. key_message
        // carries the EXTRA JSON unchanged.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"action\":11,\"id\":102}", started.getStringExtra("key_message"));
    }

    @Test
    public void anOlderPushNotificationStillOpensAfterANewerOne() {
        push("{\"action\":0,\"title\":\"第一条消息\",\"desc\":\"d\"}");
        push("{\"action\":0,\"title\":\"第二条消息\",\"desc\":\"d\"}");
        // The two pushes arrive at least 2 ms apart, so they get different ids. The first
        // notification's PendingIntent must not be cancelled by the second.
        assertFalse(shadowOf(notificationTitled("第一条消息").contentIntent).isCanceled());
        assertFalse(shadowOf(notificationTitled("第二条消息").contentIntent).isCanceled());
    }

    @Test
    public void messagePushesRaiseTheMeTabBadgesAndOpenTheMeTab() {
        // The controller is kept so a new intent can later be delivered to this same running
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomNavigationBar tabs = main.findViewById(R.id.navigation);
        // The Me tab is selected and the looper idled before the badge views are looked up.
        tabs.selectTab(MainActivity.TAB_ME);
        shadowOf(Looper.getMainLooper()).idle();
        TextView privateTip = main.findViewById(R.id.tv_private_msg_count);
        TextView sysTip = main.findViewById(R.id.tv_sys_msg_count);
        assertEquals(View.GONE, privateTip.getVisibility());

        // Action 100 with count 3 must store 3 unread private messages and post under the fixed
        // private-message id. It must also show "3" on the badge.
        push("{\"action\":100,\"count\":3,\"title\":\"私信\",\"desc\":\"你有3条私信\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Application.getUnReadPrivateMsgCount());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(Application.getPrivateMsgNotifyId()));
        assertEquals(View.VISIBLE, privateTip.getVisibility());
        assertEquals("3", privateTip.getText().toString());

        // Action 201 with count 2 fills the system badge with "2" and posts under the
        // system-message id.
        push("{\"action\":201,\"count\":2,\"title\":\"系统消息\",\"desc\":\"你有2条系统消息\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sysTip.getVisibility());
        assertEquals("2", sysTip.getText().toString());
        assertNotNull(shadowOf(nm).getNotification(Application.getSysMsgNotifyId()));

        // Opening the private-message notification while on another tab brings the Me tab back.
        tabs.selectTab(MainActivity.TAB_ARTICLE);
        // newIntent feeds the saved intent to the existing activity, and Main must switch back to
        // TAB_ME.
        controller.newIntent(shadowOf(notificationTitled("私信").contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_ME, main.getCurrentTab());
    }

    @Test
    public void soundAndVibrateFollowTheSettingsAndBadMessagesShowNothing() {
        Application.setPushSoundEnable(true);
        Application.setPushVibrateEnable(true);
        push("{\"action\":10,\"id\":1,\"title\":\"装备推送\",\"desc\":\"d\"}");
        push("{\"action\":99,\"url\":\"http://www.example.com/\",\"title\":\"链接推送\",\"desc\":\"d\"}");
        // DEFAULT_SOUND is 1 and DEFAULT_VIBRATE is 2, so both is 3. Masking ignores other default
        // bits: DEFAULT_ALL (-1) & 3 still gives 3.
        int both = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        assertEquals(both, notificationTitled("装备推送").defaults & both);
        assertEquals(both, notificationTitled("链接推送").defaults & both);

        Application.setPushSoundEnable(false);
        push("{\"action\":2,\"id\":13,\"title\":\"静音推送\",\"desc\":\"d\"}");
        // With sound off the masked defaults must be 2, vibrate only.
        assertEquals(Notification.DEFAULT_VIBRATE, notificationTitled("静音推送").defaults & both);

        Application.setPushSoundEnable(true);
        Application.setPushVibrateEnable(false);
        push("{\"action\":0,\"title\":\"响铃推送\",\"desc\":\"d\"}");
        // With sound on and vibrate off the masked value must be 1.
        assertEquals(Notification.DEFAULT_SOUND, notificationTitled("响铃推送").defaults & both);

        push("{\"title\":\"无动作推送\",\"desc\":\"d\"}");
        push("{\"action\":100,\"title\":\"无数量私信\",\"desc\":\"d\"}");
        // A message with no action, or action 100 with no count, must post no notification at all.
        assertNull(notificationTitled("无动作推送"));
        assertNull(notificationTitled("无数量私信"));
    }
}
