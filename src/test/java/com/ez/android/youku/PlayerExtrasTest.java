/*
 * Covers the video SDK's offline side: downloading a video, playing it back from its local files,
 * and retrying a download. The first test opens video article 13 the way the feed does, waits for
 * its vid, downloads it in HD, checks the segment file and the written play.m3u8, then replays it
 * with ez.server pointed at a closed port. The second test stops a download at the prepared stage,
 * retries it and starts it by hand. The third only requires that playLocalVideo on an unknown vid
 * returns without throwing. DownLoadManager is a shared singleton, so each test deletes its vid
 * first and restores any flag it changes.
 */
package com.ez.android.youku;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.VideoDetailActivity;
import com.ez.android.model.Article;
import com.youku.cloud.download.DownLoadManager;
import com.youku.cloud.player.VideoQuality;
import com.youku.cloud.player.YoukuPlayer;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player SDK's parts beside online playback: offline download and local replay. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasTest {

    /**
     * getDeclaredField looks only at the object's exact class, so inherited private fields are not
     * found this way.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void downloadedVideoPlaysBackFromItsFiles() throws Exception {
        AppTestSupport.server();
        AppTestSupport.onWifi();
        // the video page of the seed feed's video article hosts the player
        Article article = new Article();
        article.setId(13);
        article.setCatId(75);
        article.setAction(2);
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHelper.goSmartArticle(host, article);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The activity loads the article's video link from the server after it starts. The vid is
        // that link's code.
        assertTrue(AppTestSupport.waitFor(() -> ((Article) field(activity, "mArticle")).getVideoLink() != null));
        String vid = ((Article) field(activity, "mArticle")).getVideoLink().getLink_code();

        // the SDK's caller downloads the video: rights check, video info, then its segments
        DownLoadManager manager = DownLoadManager.getInstance();
        // Clears any earlier download of the same vid, so addNewTask below starts a new task.
        manager.deleteDownLoad(vid);
        // Every error, cancel or timeout callback appends here, so an empty string means none of
        // them fired.
        StringBuilder errors = new StringBuilder();
        manager.setDownLoaderListener(new DownLoaderListener() {
            public void onStart(String v) { }
            public void onPrepared(String v, long totalByte, int totalSec, int videoQuality) { }
            public void onProgress(String v, double progress, double speed) { }
            public void onFinshed(String v) { }
            public void onError(String v, int what, Exception e) { errors.append(what).append(' ').append(e.getMessage()); }
            public void onCancelled(String v) { errors.append("cancelled"); }
            public void onTimeout(String v) { errors.append("timeout"); }
            public void onDelete(String v) { }
        });
        assertTrue(manager.addNewTask(vid, "", "", VideoQuality.VIDEO_HD.toInt()));
        // A second task for the same vid is refused, so the download runs only once.
        assertFalse(manager.addNewTask(vid, "", "", VideoQuality.VIDEO_HD.toInt()));
        DownInfo info = manager.getDownInfoByVid(vid);
        // The result of waitFor is ignored here, so a download that fails reports its error text
        // through the check on errors before isDone is asserted.
        AppTestSupport.waitFor(info::isDone);
        assertEquals("", errors.toString());
        assertTrue(info.isDone());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud/" + vid);
        // Segment file 0 must hold 64 bytes, and the whole video must last 10 s.
        assertEquals(64, new File(dir, "0").length());
        assertEquals(10, info.getTotalSec());
        String m3u8 = new String(Files.readAllBytes(new File(dir, "play.m3u8").toPath()), StandardCharsets.UTF_8);
        // The local playlist must list a 10 s entry that points at the segment's absolute path on
        // disk.
        assertTrue(m3u8.contains("#EXTINF:10") && m3u8.contains(new File(dir, "0").getAbsolutePath()));

        // local replay needs no server: point the player's requests at a closed port
        String server = System.getProperty("ez.server");
        // Port 1 is closed, so any request the player makes fails, and the replay must come from
        // the files. The finally block restores the address.
        System.setProperty("ez.server", "http://127.0.0.1:1");
        try {
            YoukuPlayer player = (YoukuPlayer) field(activity, "player");
            // Playback here starts from the player directly, so the preview is hidden by hand, as
            // a tap on it would hide it.
            activity.findViewById(R.id.rl_preview).setVisibility(android.view.View.GONE);
            player.playLocalVideo(vid, "本地");
            // The total time of 00:10 matches the 10 s that the download recorded.
            assertTrue(VideoPlayTest.step(() -> activity.findViewById(R.id.txt_player_ttime) != null && "00:10".equals(
                    ((TextView) activity.findViewById(R.id.txt_player_ttime)).getText().toString()), 15));
            assertTrue(VideoPlayTest.step(() -> player.getCurrentPosition() >= 2000, 10));
        } finally {
            System.setProperty("ez.server", server);
        }
        // Deleting returns true and removes the video's directory as well.
        assertTrue(manager.deleteDownLoad(vid));
        assertFalse(dir.exists());
    }

    @Test
    public void retriedDownloadStartsWhenAskedWithAutoStartOff() throws Exception {
        AppTestSupport.server();
        AppTestSupport.onWifi();
        String vid = "XMTAwMDAwMDAx";
        DownLoadManager manager = DownLoadManager.getInstance();
        manager.deleteDownLoad(vid);
        // With auto-start off, a task stops once it is prepared. The flag belongs to the shared
        // singleton, so the finally block turns it back on.
        manager.setStartWhenPrepared(false);
        try {
            assertTrue(manager.addNewTask(vid, "", "", VideoQuality.VIDEO_HD.toInt()));
            DownInfo info = manager.getDownInfoByVid(vid);
            assertTrue(AppTestSupport.waitFor(() -> info.getDownLoadTask().isPrepared()));
            // the user retries the prepared download, then starts it
            assertTrue(manager.retryDownLoad(vid));
            assertTrue(AppTestSupport.waitFor(() -> info.getDownLoadTask().isPrepared()));
            assertTrue(manager.startDownLoad(vid));
            assertTrue(AppTestSupport.waitFor(info::isDone));
        } finally {
            manager.setStartWhenPrepared(true);
            manager.deleteDownLoad(vid);
        }
    }

    @Test
    public void localPlayOfAVideoNeverDownloadedDoesNotCrash() throws Exception {
        AppTestSupport.server();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // There is no assertion; the test passes if this call does not throw.
        new YoukuPlayer(activity).playLocalVideo("XMnotDownloaded", "本地");
    }
}
