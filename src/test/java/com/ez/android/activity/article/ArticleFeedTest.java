/*
 * Robolectric tests of the article tab: the newest list with its ad pager and paging, the error
 * layout and its retry, the original and video tabs, and the editor recommendation list. Each test
 * starts against the stub server from AppTestSupport.server(). ArticleTestSupport.mainOnTab opens
 * MainActivity on a tab, and ArticleTestSupport.await polls a condition while the app loads in the
 * background. ListView counts include header and footer rows, so the asserted numbers add those
 * rows to the article counts.
 */
package com.ez.android.activity.article;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.fragment.AllArticleFragment;
import com.ez.android.activity.article.fragment.ArticlePagerFragment;
import com.ez.android.activity.article.fragment.NewestArticleFragment;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleFeedTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void newestTabLoadsTwoPagesWithAdsAndOpensAnArticle() throws Exception {
        MainActivity main = ArticleTestSupport.mainOnTab(MainActivity.TAB_ARTICLE);
        ArticlePagerFragment pager = (ArticlePagerFragment) main.getTabFragment(MainActivity.TAB_ARTICLE);
        // The pager's first child fragment must be the newest tab, and the check below guards that
        // order.
        Fragment newest = pager.getChildFragmentManager().getFragments().get(0);
        assertTrue(newest instanceof NewestArticleFragment);
        ListView list = ((PullToRefreshListView) newest.getView().findViewById(R.id.listview)).getRefreshableView();
        // two header rows (pull indicator, ad pager), a page of 20 articles and the footer
        assertTrue("rows: " + list.getCount(), ArticleTestSupport.await(() -> list.getCount() == 2 + 20 + 1));
        ViewPager ads = newest.getView().findViewById(R.id.view_pager);
        // Requires both adapter items and at least one child view, so the ad pager has actually
        // built a page.
        assertTrue(ArticleTestSupport.await(() -> ads.getAdapter().getCount() > 0 && ads.getChildCount() > 0));

        // the user scrolls down: the next page is asked for when the fifth row from the end shows
        for (int p = 0; p < 23 && list.getCount() == 23; p++) {
            // Steps the selection one row at a time while the count is still 23. It stops as soon
            // as a load adds rows, and the 23-step bound keeps a load that never arrives from
            // looping forever.
            list.setSelection(p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second page adds four articles: 2 + 24 + 1 = 27 rows.
        assertTrue(ArticleTestSupport.await(() -> list.getCount() == 2 + 24 + 1));

        // Position 2 is the first article, just past the two header rows.
        Article first = (Article) list.getItemAtPosition(2);
        list.performItemClick(list.getChildAt(0), 2, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // the article reaches the detail screen through a parcel, its tags with it
        Parcel parcel = Parcel.obtain();
        // Writing and reading the intent through a real Parcel runs Article.writeToParcel and the
        // Article parcel constructor, as a real start would.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The extras need the app's class loader to rebuild an Article from the parcel.
        received.setExtrasClassLoader(Article.class.getClassLoader());
        Article passed = received.getParcelableExtra("BUNDLE_KEY_ARTICLE");
        assertEquals(first.getId(), passed.getId());
        // Tags travel by Java serialization, so comparing a tag name checks that path.
        assertEquals(first.getTags().get(0).name, passed.getTags().get(0).name);
        // The click also marks the article as read, storing its id as a string.
        assertTrue(Application.getArticleReadIdSet().contains(String.valueOf(first.getId())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anErrorAnswerShowsTheErrorStateAndATapLoadsAgain() throws Exception {
        // a server that answers every request with an error
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port, which is read back below for the server
        // property.
        failing.createContext("/", ex -> {
            byte[] body = "{\"code\":500,\"message\":\"服务器繁忙\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The status is HTTP 200 with an error code inside the JSON, so the app must take the
            // failure from the body rather than from the status.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        AHErrorLayout error;
        try {
            // Points the app at the failing server. The finally block stops that server and
            // AppTestSupport.server() restores the stub, so the retry below reaches a working
            // server.
            System.setProperty("ez.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            MainActivity main = ArticleTestSupport.mainOnTab(MainActivity.TAB_ARTICLE);
            Fragment newest = main.getTabFragment(MainActivity.TAB_ARTICLE).getChildFragmentManager().getFragments().get(0);
            error = newest.getView().findViewById(R.id.error_layout);
            assertTrue(ArticleTestSupport.await(() -> error.getErrorState() == AHErrorLayout.NETWORK_ERROR));
            // The message from the JSON body is shown exactly as sent.
            assertEquals("服务器繁忙", ((TextView) error.findViewById(R.id.tv_error_message)).getText().toString());
        } finally {
            failing.stop(0);
            AppTestSupport.server();
        }
        // Tapping the error layout loads again, now from the working stub server, and the layout
        // hides.
        error.performClick();
        assertTrue(ArticleTestSupport.await(() -> error.getErrorState() == AHErrorLayout.HIDE_LAYOUT));
    }

    @Test
    public void originalAndVideoTabsListTheirArticles() throws Exception {
        MainActivity main = ArticleTestSupport.mainOnTab(MainActivity.TAB_ARTICLE);
        List<Fragment> tabs = main.getTabFragment(MainActivity.TAB_ARTICLE).getChildFragmentManager().getFragments();
        assertTrue(tabs.get(1) instanceof AllArticleFragment);
        ListView original = ArticleSearchTest.listOf(tabs.get(1));
        // 11, 12 and 15 are in column 76: a short page, so no footer follows
        assertTrue(ArticleTestSupport.await(() -> original.getCount() == 1 + 3));
        // Position 3 is the last of the three articles, after the single header row.
        assertEquals(15, ((Article) original.getItemAtPosition(3)).getId());

        ListView videos = ArticleSearchTest.listOf(tabs.get(2));
        // The video tab shows two articles after one header, and position 1 is the first of them.
        assertTrue(ArticleTestSupport.await(() -> videos.getCount() == 1 + 2));
        videos.performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editorRecommendListShowsTheColumnAndOpensAnArticle() throws Exception {
        EditorRecommendListActivity editor = Robolectric.buildActivity(EditorRecommendListActivity.class,
                new Intent(Application.context(), EditorRecommendListActivity.class)).setup().get();
        RecyclerView rv = editor.findViewById(R.id.recycler_view);
        assertTrue(ArticleTestSupport.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3));
        // The RecyclerView has no view holders until it is measured and laid out. 480 by 2000
        // pixels leaves room for the first rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
