/*
 * Robolectric tests of the forum tab and the screens it leads to: the board list, check-in,
 * featured threads and circles, board thread lists with sort and filter, thread detail with
 * replies, favourites and reports, and the composer with photos and drafts. The tests run against
 * the stub server from AppTestSupport.server(), and most log in a fresh account through
 * loginNewUser. The static helpers find views by shown text or by type, climb to click handlers,
 * and carry intents from one activity to the next, because Robolectric starts nothing by itself.
 * Posts go through ServerTaskService, which runStartedService runs by hand.
 */
package com.ez.android.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.forum.fragment.DailyThreadFragment;
import com.ez.android.activity.forum.fragment.ForumCircleFragment;
import com.ez.android.activity.forum.fragment.ForumMainFragment;
import com.ez.android.activity.forum.fragment.ForumPagerFragment;
import com.ez.android.base.Application;
import com.ez.android.content.ForumHistoryHelper;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.modeV2.ThreadListItem;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Forum;
import com.ez.android.model.Paragraph;
import com.ez.android.service.ServerTaskService;
import com.ez.android.service.ServerTaskUtils;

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
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Appended to usernames so that two registrations with the same nanoTime value still differ.
     */
    private static int users;

    /** The device's picture store (MediaStore), holding the given pictures in the album "Camera". */
    public static class Media extends android.content.ContentProvider {
        /**
         * Set by a test before the provider is registered. Every query returns one row per path,
         * so it must be filled before the album screen queries.
         */
        static String[] paths;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args,
                                             String order) {
            // The cursor has exactly the requested columns, in the requested order; a column
            // missing from the map below gets null.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            for (String path : paths) {
                java.util.Map<String, Object> row = new java.util.HashMap<>();
                row.put("_data", path);
                // Every picture shares bucket 7 and the album name "Camera", so the album list
                // shows one album that holds all the paths.
                row.put("bucket_id", 7);
                row.put("bucket_display_name", "Camera");
                row.put("width", 8);
                row.put("height", 8);
                android.database.MatrixCursor.RowBuilder b = c.newRow();
                for (String col : columns) {
                    b.add(row.get(col));
                }
            }
            return c;
        }

        /**
         * Only query is used; the other operations report that nothing was done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String w, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String w, String[] a) { return 0; }
    }

    /**
     * Each test starts on the stub server, with ButterKnife's click debounce switched back on.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // ButterKnife re-enables clicks through a posted runnable, which a test that ends first drops.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, hence the null target.
        clicks.setBoolean(null, true);
    }

    private static String http(String path, String form) throws Exception {
        // POST when a form body is given and GET otherwise; returns the response text.
        return AppTestSupport.request(form != null ? "POST" : "GET", path, form);
    }

    /** Registers a new account at the stub server and stores its session the way the app does. */
    private static void loginNewUser() throws Exception {
        // An 11-digit number made of "139" and the last eight digits of nanoTime, zero-padded; a
        // nanoTime of 123456789012 gives 13956789012.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        // Asks the stub server to send an SMS code first, then registers with the code 123456.
        http("app/sms.php", "mobile=" + mobile);
        JSONObject data = new JSONObject(http("app/register.php", "username=forum" + System.nanoTime() + (users++)
                + "&password=pw123456&mobile=" + mobile + "&code=123456")).getJSONObject("data");
        // Saving the token and the user info is what makes the screens opened afterwards treat the
        // user as logged in.
        Application.setAccessToken(data.getString("token"));
        Application.setUserInfo(data.getJSONObject("user").toString());
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown TextView whose
     * text starts with the prefix, so a short prefix matches a longer title. Hidden views are
     * skipped, and null means no match.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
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

    /**
     * Collects every view of the given type, the root included, in depth-first order into out, and
     * returns out so calls can be chained.
     */
    static <T extends View> List<T> findAll(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Climbs from a matched label to the nearest ancestor with a click listener, because rows and
     * cells often handle the click instead of the label. Returns null when no ancestor has one.
     */
    static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a new MainActivity on each call, so state such as the check-in bar is read afresh
     * every time.
     */
    private static ForumPagerFragment openForumTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(MainActivity.TAB_FORUM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_FORUM, main.getCurrentTab());
        return (ForumPagerFragment) main.getTabFragment(MainActivity.TAB_FORUM);
    }

    /**
     * Selecting the page and idling lets the ViewPager create its fragment. The fragment is then
     * found by type among the pager's children, and the test fails if it is missing.
     */
    private static <T extends Fragment> T page(ForumPagerFragment pager, int index, Class<T> type) {
        ((ViewPager) pager.getView().findViewById(R.id.forum_main_pager)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Robolectric only queues started activities. This asserts the class of the next one and
     * builds it from that intent so its extras arrive.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs ServerTaskService with the intent the app asked to start. */
    private static void runStartedService() {
        // Takes the next service start queued on the application; only the public-thread action is
        // accepted.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServerTaskService.ACTION_PUBLIC_THREAD, service.getAction());
        // resolved as Android does: through the package manager and the manifest's intent-filter
        android.content.pm.ResolveInfo found = app().getPackageManager().resolveService(service, 0);
        assertNotNull(found);
        assertEquals(ServerTaskService.class.getName(), found.serviceInfo.name);
        // Builds the service with that intent and gives it one start. The upload runs in the
        // background, so callers poll for its result.
        Robolectric.buildService(ServerTaskService.class, service).create().startCommand(0, 1);
    }

    private static List<String> notificationTexts() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> l = new ArrayList<>();
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            // Title and text joined by a bar, for example "Sent|Done"; callers search the list's
            // toString for a message.
            l.add(n.extras.getCharSequence("android.title") + "|" + n.extras.getCharSequence("android.text"));
        }
        return l;
    }

    /** Types into the composer's first text block, as a user who taps it. */
    private static void typeBody(View root, String text) {
        EditText body = root.findViewById(R.id.publish_topic_recyclerview).findViewById(R.id.text);
        // The body is focused before the text is set, the same order a tap followed by typing
        // gives.
        body.requestFocus();
        body.setText(text);
    }

    /** Opens a board the way a user does: forum tab, then the board's cell. */
    private static ThreadsActivityV2 openBoard(String name) throws Exception {
        ForumPagerFragment pager = openForumTab();
        View root = page(pager, 0, ForumMainFragment.class).getView();
        // The board list loads from the server, so the test waits for the cell before clicking it.
        assertTrue(AppTestSupport.waitFor(() -> findText(root, name) != null));
        clickable(findText(root, name)).performClick();
        return startNext(pager.getActivity(), ThreadsActivityV2.class);
    }

    private static View pagerPage(ThreadsActivityV2 a, int tab) {
        ViewPager vp = a.findViewById(R.id.view_pager);
        vp.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A page matches when its fragment's "filter" argument equals the tab index and its
            // view exists. Fragments without the argument read -1 and never match.
            if (f.getArguments() != null && f.getArguments().getInt("filter", -1) == tab && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /**
     * Checks the board list as a logged-out user and the intent a board cell sends.
     */
    @Test
    public void forumTabListsBoardsAndABoardOpensItsThreads() throws Exception {
        ForumPagerFragment pager = openForumTab();
        View root = page(pager, 0, ForumMainFragment.class).getView();
        assertTrue(AppTestSupport.waitFor(() -> findText(root, "装备交易") != null));
        // A logged-out user sees the login prompt on the board list.
        assertNotNull(findText(root, "您还未登录"));
        clickable(findText(root, "装备交易")).performClick();
        Intent next = shadowOf(pager.getActivity()).getNextStartedActivity();
        assertEquals(ThreadsActivityV2.class.getName(), next.getComponent().getClassName());
        // The board arrives as a Parcelable Forum, and 15 is the id the stub server gives this
        // board.
        assertEquals(15, ((Forum) next.getParcelableExtra(ThreadsActivityV2.BUNDLE_KEY_FORUM)).getId());
    }

    /**
     * Checks a first check-in of the day and a refused second one.
     */
    @Test
    public void checkInAnswersOncePerDay() throws Exception {
        loginNewUser();
        // Clearing the last check date makes the app show the check-in bar again.
        Application.setLastCheckDate("");
        ForumPagerFragment pager = openForumTab();
        View bar = pager.getView().findViewById(R.id.ly_check);
        assertEquals(View.VISIBLE, bar.getVisibility());
        pager.getView().findViewById(R.id.btn_check).performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getVisibility() == View.GONE));
        // The bar hides once the server answers, and the success toast is shown.
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // a second check-in the same day is refused by the server, and the bar stays hidden
        Application.setLastCheckDate("");
        // A new activity and a cleared date again, so the bar shows even though the server will
        // refuse this check-in.
        ForumPagerFragment again = openForumTab();
        View bar2 = again.getView().findViewById(R.id.ly_check);
        assertEquals(View.VISIBLE, bar2.getVisibility());
        again.getView().findViewById(R.id.btn_check).performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar2.getVisibility() == View.GONE));
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks category filtering on the featured page, then joining a circle and opening it.
     */
    @Test
    public void featuredFiltersByCategoryAndCircleJoinCounts() throws Exception {
        loginNewUser();
        ForumPagerFragment pager = openForumTab();
        // Page 1 of the forum pager is the featured list.
        DailyThreadFragment daily = page(pager, 1, DailyThreadFragment.class);
        View d = daily.getView();
        assertTrue(AppTestSupport.waitFor(() -> findText(d, "护腿板怎么选") != null && findText(d, "今年最轻") != null));
        assertTrue(AppTestSupport.waitFor(() -> findText(d, "赛事") != null));
        // the first page is asked for again when the pull-to-refresh view starts: let both answers land
        AppTestSupport.settle(500);
        // Choosing a category chip reloads the list: one known thread goes and the other stays.
        findText(d, "赛事").performClick();
        assertTrue(AppTestSupport.waitFor(() -> findText(d, "护腿板怎么选") == null && findText(d, "今年最轻") != null));
        // a category chosen in the 更多 drawer loads its own threads
        d.findViewById(R.id.iv_show_more).performClick();
        // The drawer is shown in its own window, so it is found among the window manager's views
        // rather than in the fragment.
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(
                daily.getActivity().getSystemService(Context.WINDOW_SERVICE));
        ListView drawer = null;
        for (View v : wm.getViews()) {
            if (v instanceof com.ez.android.activity.forum.view.ChoicenessDrawer) {
                drawer = v.findViewById(R.id.drawer_list);
            }
        }
        // Picking entry 1 in the drawer reverses the result: the first thread comes back and the
        // second goes.
        drawer.performItemClick(findText(drawer, "装备"), 1, 0);
        assertTrue(AppTestSupport.waitFor(() -> findText(d, "护腿板怎么选") != null && findText(d, "今年最轻") == null));

        ForumCircleFragment circles = page(pager, 2, ForumCircleFragment.class);
        View c = circles.getView();
        assertTrue(AppTestSupport.waitFor(() -> findText(c, "北京球友会") != null));
        TextView count = c.findViewById(R.id.tv_num);
        // The count reads as "joined/limit". For "12/100", the check after joining is that the
        // label starts with "13/".
        int before = Integer.parseInt(count.getText().toString().split("/")[0]);
        c.findViewById(R.id.btn_join).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) c.findViewById(R.id.tv_num)).getText().toString()
                .startsWith((before + 1) + "/")));
        clickable(findText(c, "北京球友会")).performClick();
        // The circle's start is read from the application's queue, not from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThreadsActivityV2.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Covers history, the sort tabs, the filter screen and opening a thread from a board.
     */
    @Test
    public void boardThreadsSortFilterAndOpen() throws Exception {
        ThreadsActivityV2 board = openBoard("装备交易");
        // Opening a board records it in the browsing history, and the newest entry is board 15.
        ForumHistoryHelper history = new ForumHistoryHelper(app());
        history.initialize();
        assertEquals(15, history.queryHistories().get(0).getId());

        View newest = pagerPage(board, 1);
        assertTrue(AppTestSupport.waitFor(() -> findText(newest, "护腿板怎么选") != null
                && findText(newest, "出一双九成新") != null));
        // 最新发布 lists the latest published first
        ListView newestList = findAll(newest, ListView.class, new ArrayList<>()).get(0);
        // The first row after the headers must be thread 102.
        assertEquals(102, ((ThreadListItem) newestList.getItemAtPosition(newestList.getHeaderViewsCount())).getTid());
        View essence = pagerPage(board, 2);
        assertTrue(AppTestSupport.waitFor(() -> findText(essence, "护腿板怎么选") != null));
        // The essence tab lists only one of the two threads.
        assertNull(findText(essence, "出一双九成新"));

        board.findViewById(R.id.tv_right).performClick();
        ForumFilterActivity filter = startNext(board, ForumFilterActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> findText(filter.getWindow().getDecorView(), "出售") != null));
        clickable(findText(filter.getWindow().getDecorView(), "出售")).performClick();
        clickable(findText(filter.getWindow().getDecorView(), "球鞋")).performClick();
        filter.findViewById(R.id.tv_right).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not route results between activities, so the filter's result intent is
        // handed to the board by hand.
        shadowOf(board).receiveResult(new Intent(board, ForumFilterActivity.class), Activity.RESULT_OK,
                shadowOf(filter).getResultIntent());
        // the filter holds on a sort tab made after it
        View last = pagerPage(board, 0);
        // Only the thread that matches both chosen options remains.
        assertTrue(AppTestSupport.waitFor(() -> findText(last, "护腿板怎么选") == null
                && findText(last, "出一双九成新") != null && findText(last, "出一件主场球衣") == null));

        View row = findText(last, "出一双九成新");
        ListView list = findAll(last, ListView.class, new ArrayList<>()).get(0);
        // A click through the list's item click opens the thread detail with tid 102.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(board).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("BUNDLE_KEY_THREAD_ID", 0));
    }

    /**
     * Checks that a reply goes through the service, reaches the server and raises a success
     * notification.
     */
    @Test
    public void replyFromThreadDetailGoesThroughServerTaskService() throws Exception {
        loginNewUser();
        Intent i = new Intent(app(), ThreadDetailActivity.class);
        i.putExtra("BUNDLE_KEY_THREAD_ID", 103);
        i.putExtra("BUNDLE_KEY_THREAD_TITLE", "今年最轻的球鞋是哪双");
        ThreadDetailActivity detail = Robolectric.buildActivity(ThreadDetailActivity.class, i).setup().get();
        TextView reply = detail.findViewById(R.id.tv_reply);
        // Waits for the favourite icon, which shows once the detail has loaded, before opening the
        // reply dialog.
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.iv_favorite).isShown()));
        reply.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A unique reply text, so the later check cannot match an older reply.
        String text = "回帖" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.content_EditText)).setText(text);
        dialog.findViewById(R.id.send_TextView).performClick();
        // Sending only queues ServerTaskService; the reply reaches the server once the service
        // runs.
        runStartedService();
        // Polls the thread's first page on the stub server until the reply appears.
        assertTrue(AppTestSupport.waitFor(() -> http("forum/thread_view.php?tid=103&page=1", null).contains(text)));
        assertTrue(AppTestSupport.waitFor(() -> notificationTexts().toString().contains(
                app().getString(R.string.post_reply_success))));
        // the system restarts the sticky service with no intent
        Robolectric.buildService(ServerTaskService.class).create().get().onStartCommand(null, 0, 2);
    }

    /**
     * Checks that inserting a face replaces a selection made from right to left.
     */
    @Test
    public void aFacePickedOverABackwardSelectionReplacesIt() throws Exception {
        loginNewUser();
        Intent i = new Intent(app(), ThreadDetailActivity.class);
        i.putExtra("BUNDLE_KEY_THREAD_ID", 103);
        ThreadDetailActivity detail = Robolectric.buildActivity(ThreadDetailActivity.class, i).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.iv_favorite).isShown()));
        detail.findViewById(R.id.tv_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.content_EditText);
        // Five letters, with focus in the field before the face board opens.
        content.setText("abcde");
        content.requestFocus();
        dialog.findViewById(R.id.btn_add_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // selected by dragging from the end back to "c"
        content.setSelection(5, 2);
        // The first grid under the face board holds the faces, and clicking item 0 inserts face
        // code (0, 0).
        android.widget.GridView faces = findAll(dialog.findViewById(R.id.face_board_view),
                android.widget.GridView.class, new ArrayList<>()).get(0);
        faces.performItemClick(null, 0, 0);
        String face = com.ez.android.activity.widget.face.FaceBoardConfig.getFaceCode(0, 0);
        // The selection from 5 back to 2 covers "cde", which the face replaces. The cursor lands
        // right after the face, so a four-character code would put it at 6.
        assertEquals("ab" + face, content.getText().toString());
        assertEquals(2 + face.length(), content.getSelectionStart());
    }

    /**
     * Covers a full publish with two photos: composer, album, photo grid, service, then the board
     * list.
     */
    @Test
    public void newThreadWithPhotoIsPublishedAndListed() throws Exception {
        loginNewUser();
        ThreadsActivityV2 board = openBoard("球鞋讨论");
        // The subtitle shows once the board's details have loaded.
        assertTrue(AppTestSupport.waitFor(() -> board.findViewById(R.id.tv_sub_title).isShown()));
        // Making this board a favourite is what the last check on the board list counts.
        board.findViewById(R.id.iv_favorite).performClick();
        board.findViewById(R.id.fab).performClick();
        PostNewThreadActivityV2 post = startNext(board, PostNewThreadActivityV2.class);
        View root = post.getWindow().getDecorView();
        // Waits until the composer's loading or error layout is gone.
        assertTrue(AppTestSupport.waitFor(() -> !root.findViewById(R.id.publish_topic_errorlayout).isShown()));
        // nanoTime modulo 100000 keeps the title short yet unlikely to repeat.
        String title = "新帖带图" + System.nanoTime() % 100000;
        ((EditText) root.findViewById(R.id.et_title)).setText(title);
        root.findViewById(R.id.tv_category).performClick();
        Dialog categories = ShadowDialog.getLatestDialog();
        ListView items = findAll(categories.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        // Picks the third category in the dialog's list.
        shadowOf(items).performItemClick(2);
        typeBody(root, "这是帖子正文内容");

        root.findViewById(R.id.btn_select_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(SelectPhotoAlbumActivity.class.getName(), pick.getComponent().getClassName());
        // Two real 8 by 8 PNG files in the cache directory back the rows of the picture store.
        Media.paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File png = new File(app().getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            Media.paths[i] = png.getAbsolutePath();
        }
        // Registers Media under the MediaStore authority, so the album screen's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        SelectPhotoAlbumActivity album = Robolectric.buildActivity(SelectPhotoAlbumActivity.class, pick).setup().get();
        ListView albums = album.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> findText(albums, "Camera") != null));
        // The only album, Camera, is the first row.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(album).getNextStartedActivity();
        SelectPhotosActivity photos = Robolectric.buildActivity(SelectPhotosActivity.class, open).setup().get();
        android.widget.GridView grid = photos.findViewById(R.id.gridview);
        // Both pictures must appear as grid cells before they are selected.
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 2));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        photos.findViewById(R.id.btn_ok).performClick();
        // Results are passed back by hand: from the photo grid to the album, then from the album
        // to the composer.
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        post.findViewById(R.id.tv_right).performClick();
        // Publishing closes the composer at once, and the upload continues in the service.
        assertTrue(post.isFinishing());
        runStartedService();
        assertTrue(AppTestSupport.waitFor(() -> notificationTexts().toString().contains(
                app().getString(R.string.post_publish_success))));

        ThreadsActivityV2 again = openBoard("球鞋讨论");
        View newest = pagerPage(again, 1);
        assertTrue(AppTestSupport.waitFor(() -> findText(newest, title) != null));
        // its row shows the two photos
        View row = findText(newest, title);
        // Climbs from the title to the list's direct child, which is the whole row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // Two pictures show the second image slot and hide the third.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img2_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img3_layout).getVisibility());

        // the favourite board now leads the board list
        View boards = page(openForumTab(), 0, ForumMainFragment.class).getView();
        // The favourite label on the board list now counts one board.
        assertTrue(AppTestSupport.waitFor(() -> findText(boards, "收藏(1)") != null));
    }

    /**
     * Checks that a post the server rejects is saved to the draft box and reported.
     */
    @Test
    public void aPostTheServerRefusesIsKeptAsDraft() throws Exception {
        loginNewUser();
        // An entity of type 1 for board 16 and thread 825012 with one paragraph of type 0. It is
        // sent through ServerTaskUtils without any screen.
        EZPublishEntity entity = new EZPublishEntity();
        entity.setType(1);
        entity.setForumId(16);
        entity.setThreadId(825012);
        entity.setTitle("如何获得EZ币");
        Paragraph p = new Paragraph();
        p.setType(0);
        p.setContent("关闭的帖子回不了");
        entity.addParagraph(p);
        ServerTaskUtils.publicPost(app(), entity);
        runStartedService();
        ThreadDraftHelper drafts = new ThreadDraftHelper(app());
        drafts.initialize();
        // The service keeps the rejected post as a draft with the same thread and text.
        assertTrue(AppTestSupport.waitFor(() -> !drafts.queryDrafts().isEmpty()));
        EZPublishEntity kept = drafts.queryDrafts().get(0);
        assertEquals(825012, kept.getThreadId());
        assertEquals("关闭的帖子回不了", kept.getParagraphs().get(0).getContent());
        // The notification reports both the refusal and the saved draft.
        assertTrue(AppTestSupport.waitFor(() -> notificationTexts().toString().contains("话题已关闭 已将帖子保存至草稿箱")));
    }
    /**
     * Checks saving a draft on back, reopening it, and its removal after publishing.
     */
    @Test
    public void composerSavesADraftOnBackAndPublishingItRemovesTheDraft() throws Exception {
        loginNewUser();
        Intent i = new Intent(app(), PostNewThreadActivityV2.class);
        // Opens the composer for board 16 directly, with intent_key_fromcitiy set to false.
        i.putExtra("intent_key_fromcitiy", false);
        i.putExtra("intent_key_forum", 16);
        PostNewThreadActivityV2 post = Robolectric.buildActivity(PostNewThreadActivityV2.class, i).setup().get();
        View root = post.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> !root.findViewById(R.id.publish_topic_errorlayout).isShown()));
        String title = "草稿标题" + System.nanoTime() % 100000;
        ((EditText) root.findViewById(R.id.et_title)).setText(title);
        // Pressing back with an unsent title asks whether to save a draft; confirming saves it and
        // closes the composer.
        post.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), "是否要保存到草稿箱"));
        findText(ask.getWindow().getDecorView(), "确定").performClick();
        assertTrue(post.isFinishing());
        ThreadDraftHelper drafts = new ThreadDraftHelper(app());
        drafts.initialize();
        EZPublishEntity draft = drafts.queryDrafts().get(0);
        assertEquals(title, draft.getTitle());

        // the draft box opens the composer with the draft; publishing it removes the draft
        Intent fromDraft = new Intent(app(), PostNewThreadActivityV2.class);
        // The saved draft is passed back in through intent_key_draft.
        fromDraft.putExtra("intent_key_draft", draft);
        PostNewThreadActivityV2 again = Robolectric.buildActivity(PostNewThreadActivityV2.class, fromDraft).setup().get();
        View r2 = again.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> !r2.findViewById(R.id.publish_topic_errorlayout).isShown()));
        assertEquals(title, ((EditText) r2.findViewById(R.id.et_title)).getText().toString());
        r2.findViewById(R.id.tv_category).performClick();
        // Chooses the first category.
        shadowOf(findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class,
                new ArrayList<>()).get(0)).performItemClick(0);
        typeBody(r2, "草稿里的正文内容");
        again.findViewById(R.id.tv_right).performClick();
        assertTrue(again.isFinishing());
        runStartedService();
        // Publishing from a draft deletes that draft once the service has run.
        assertTrue(AppTestSupport.waitFor(() -> drafts.queryDrafts().isEmpty()));
        // The stub server's board list with filter 1 now contains the title.
        assertTrue(http("forum/thread_list.php?fid=16&filter=1", null).contains(title));
    }
    /**
     * Covers favouriting, reporting, and the action links the thread's web page sends.
     */
    @Test
    public void threadDetailFavouritesReportsAndFollowsPageActions() throws Exception {
        loginNewUser();
        Intent i = new Intent(app(), ThreadDetailActivity.class);
        i.putExtra("BUNDLE_KEY_THREAD_ID", 101);
        ThreadDetailActivity detail = Robolectric.buildActivity(ThreadDetailActivity.class, i).setup().get();
        android.webkit.WebView web = ((com.ez.android.activity.widget.AHMultipleWebViewContainer)
                detail.findViewById(R.id.webcontainer)).getCurrentView();
        // The thread is shown in a web view, which loaded page 1 of thread 101.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("thread_view.php?tid=101&page=1"));
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.iv_favorite).isShown()));
        // The token makes the server answer with this user's favourite flag.
        String token = Application.getAccessToken();
        detail.findViewById(R.id.iv_favorite).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Confirms on the server, not only by the toast, that the favourite was stored.
        assertEquals(1, new JSONObject(http("forum/thread_detail.php?tid=101&_t=" + token, null))
                .getJSONObject("data").getInt("favorite"));

        detail.findViewById(R.id.iv_share).performClick();
        // Item 6 of the share dialog opens the report reasons, and reason 2 is sent.
        shadowOf(findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class,
                new ArrayList<>()).get(0)).performItemClick(6);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        shadowOf(reasons).performItemClick(2);
        assertTrue(AppTestSupport.waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast())));

        // Links from the page go through the WebViewClient, so calling shouldOverrideUrlLoading
        // directly stands for the page's custom-scheme action links.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The gallery action carries URL-encoded JSON and opens the image preview.
        client.shouldOverrideUrlLoading(web, "enjoyz-api:action=openBbsGallery&data="
                + URLEncoder.encode("{\"src\":\"http://127.0.0.1/img/t101.png\",\"fid\":15,\"tid\":101,\"uid\":1}", "UTF-8"));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.ez.android.activity.image.ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The reply action carries unencoded JSON and opens the comment dialog.
        client.shouldOverrideUrlLoading(web, "enjoyz-api:action=replyThread&data="
                + "{\"threadId\":101,\"forumid\":15,\"ptid\":1,\"title\":\"re\"}");
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply instanceof com.ez.android.activity.forum.view.AHClubCommentDialog && reply.isShowing());
    }
}
