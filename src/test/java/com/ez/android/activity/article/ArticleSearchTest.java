/*
 * Gives the article search flow an end-to-end check against the stub server that
 * AppTestSupport.server() starts. The test opens the main screen on the article tab, follows the
 * search button to SearchActivity, and drives the search box through the keyboard's search action.
 * It then checks three things: the stored search history, the history rows on screen, and the
 * result lists inside the search pager's fragments. The search history in Application is shared
 * state, so the test seeds it first to fix how many rows exist and in what order.
 */
package com.ez.android.activity.article;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.search.SearchActivity;
import com.ez.android.activity.search.adapter.SearchPagerAdapter;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {

    @Before
    public void setUp() {
        // Every test needs the stub backend running before any screen is built, because the
        // screens start loading data as soon as they are set up.
        AppTestSupport.server();
    }

    /**
     * The result fragments hold a PullToRefreshListView, and the rows live in its inner
     * refreshable ListView, which is what this returns. It throws if the fragment has no view yet,
     * so call it only after the pager has shown that page.
     */
    static ListView listOf(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void searchFromTheArticleTabFindsMatchingArticlesAndKeepsHistory() throws Exception {
        // One seeded entry makes the history start with exactly one row, which the assertion on
        // the row count below relies on.
        Application.setSearchHistorySet(Collections.singletonList("球衣"));
        MainActivity main = ArticleTestSupport.mainOnTab(MainActivity.TAB_ARTICLE);
        main.findViewById(R.id.article_main_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        LinearLayout history = search.findViewById(R.id.ly_history);
        assertEquals(1, history.getChildCount());

        EditText box = search.findViewById(R.id.et_content);
        box.setText("评测");
        // Triggers the IME search action, as the keyboard would. Idling the main looper afterwards
        // runs the work the search posted, so the history is updated before it is checked.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The new term is stored at the front of the history, ahead of the seeded 球衣.
        assertEquals(Application.getSearchHistorySet().get(0), "评测");
        assertEquals(2, history.getChildCount());

        ViewPager pager = search.findViewById(R.id.view_pager);
        SearchPagerAdapter adapter = (SearchPagerAdapter) pager.getAdapter();
        assertEquals(6, adapter.getCount());
        pager.setCurrentItem(2); // 评测
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = listOf(adapter.getItem(2));
        // Position 1 is read as the first result, so the wait needs more than one row. The await
        // helper keeps polling for up to 30 s while the server answer arrives.
        assertTrue(ArticleTestSupport.await(() -> found.getCount() > 1));
        Article a = (Article) found.getItemAtPosition(1);
        assertEquals(12, a.getId());
        assertTrue(a.getTitle().contains("评测"));

        // a search from the history row searches again: 球衣 is in the 球衣 tab only
        ((android.view.View) history.getChildAt(1)).performClick();
        // The new entry went in first, so child 1 is the older 球衣 row, and clicking it puts that
        // term back into the box.
        assertEquals("球衣", box.getText().toString());
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView jersey = listOf(adapter.getItem(4));
        assertTrue(ArticleTestSupport.await(() -> jersey.getCount() > 1
                && ((Article) jersey.getItemAtPosition(1)).getId() == 15));
    }
}
