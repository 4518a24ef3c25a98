/*
 * Robolectric tests of the store screens against the stub server. They cover the store tab's
 * category pager and its paged goods lists, the index module's links to the category and model
 * lists, the new and world article screens, and the filter dialog with its brand list, search,
 * stored history and swipe to close. Helpers find a pager's child fragment by type and category
 * argument and read goods titles out of a list adapter, so the assertions compare titles the user
 * would see. Loads are asynchronous, so tests poll with AppTestSupport.waitFor and drain the main
 * looper after changing pages or sending touch events.
 */
package com.ez.android.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.RebateSupport;
import com.ez.android.activity.store.fragment.StoreFragment;
import com.ez.android.activity.store.fragment.StoreIndexFragment;
import com.ez.android.activity.store.fragment.StorePagerFragment;
import com.ez.android.content.StoreSearchHelper;
import com.ez.android.model.store.StoreGoods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ez.android.activity.article.RebateSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the fragments, pager, dialogs and touch dispatch in the JVM, so the store
 * screens are driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        // Every test reads its goods, brands and articles from the stub server, so it is set up
        // before each one.
        AppTestSupport.server();
    }

    /**
     * Collects the titles of adapter items that are StoreGoods and skips any other item type;
     * while the adapter is still null it gives an empty list, so polling callers just keep
     * waiting.
     */
    static List<String> goods(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof StoreGoods) {
                l.add(((StoreGoods) o).getTitle());
            }
        }
        return l;
    }

    /**
     * The fragment's list is a pull-to-refresh wrapper; the assertions need the ListView inside
     * it.
     */
    private static ListView list(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    /**
     * Returns the first child fragment of the given type whose view exists. A cid below zero
     * matches any fragment; otherwise its KEY_CID argument must equal cid. Null means no such page
     * is ready yet, which waitFor callers keep polling on.
     */
    private static <T extends Fragment> T page(StorePagerFragment pager, Class<T> type, int cid) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null
                    && (cid < 0 || f.getArguments().getInt(StoreFragment.KEY_CID, -1) == cid)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void storeTabListsGoodsByCategoryAndPages() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_STORE);
        StorePagerFragment pager = (StorePagerFragment) main.getTabFragment(MainActivity.TAB_STORE);
        ViewPager vp = pager.getView().findViewById(R.id.article_main_pager);
        // Waits until the categories have arrived and the pager has three pages; the third page,
        // index 2, must carry the 球衣 title.
        assertTrue(AppTestSupport.waitFor(() -> vp.getAdapter().getCount() == 3));
        assertEquals("球衣", vp.getAdapter().getPageTitle(2).toString());
        // Switching pages and then idling the main looper lets the pager create and attach the
        // fragment for page 2.
        vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // That page is category 21, and its first load must give exactly 20 goods.
        assertTrue(AppTestSupport.waitFor(() -> page(pager, StoreFragment.class, 21) != null
                && goods(list(page(pager, StoreFragment.class, 21))).size() == 20));
        ListView lv = list(page(pager, StoreFragment.class, 21));
        assertTrue(goods(lv).contains("主场球衣 球员版"));
        // Selects rows one by one and idles after each, so reaching the end triggers the next page
        // load. The loop stops as soon as the count leaves 20, and the wait passes when one more
        // item arrives: 20 + 1 = 21.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (int i = 0; i < lv.getCount() && goods(lv).size() == 20; i++) {
                lv.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return goods(lv).size() == 21;
        }));
    }

    @Test
    public void indexModuleOpensItsCategoryList() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_STORE);
        StorePagerFragment pager = (StorePagerFragment) main.getTabFragment(MainActivity.TAB_STORE);
        // The index fragment is matched with cid -1, any arguments; the wait also needs iv_left to
        // be present in the pager's view before it is tapped.
        assertTrue(AppTestSupport.waitFor(() -> page(pager, StoreIndexFragment.class, -1) != null
                && pager.getView().findViewById(R.id.iv_left) != null));
        pager.getView().findViewById(R.id.iv_left).performClick();
        // started gives the intent main launched for StoreBrandCategoryActivity; the left module
        // must ask for category 11.
        Intent ctg = started(main, StoreBrandCategoryActivity.class);
        assertEquals(11, ctg.getIntExtra(StoreBrandCategoryActivity.KEY_CID, -1));
        StoreBrandCategoryActivity a = Robolectric.buildActivity(StoreBrandCategoryActivity.class, ctg).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Category 11 lists exactly two goods, and both titles are checked.
        assertTrue(AppTestSupport.waitFor(() -> goods(lv).size() == 2));
        assertTrue(goods(lv).contains("碎钉足球鞋 旗舰款") && goods(lv).contains("训练鞋"));

        // The bottom-right module opens the model list, built from its own intent and expected to
        // hold two goods, one of them the jersey seen on the category page.
        pager.getView().findViewById(R.id.iv_right_bottom).performClick();
        Intent model = started(main, StoreModelActivity.class);
        StoreModelActivity m = Robolectric.buildActivity(StoreModelActivity.class, model).setup().get();
        ListView models = ((PullToRefreshListView) m.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(AppTestSupport.waitFor(() -> goods(models).size() == 2 && goods(models).contains("主场球衣 球员版")));
    }

    /**
     * True as soon as any item is an Article; a null adapter, not yet set, counts as false so the
     * caller keeps waiting.
     */
    private static boolean hasArticles(android.widget.Adapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof com.ez.android.model.Article) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newAndWorldScreensListArticles() throws Exception {
        // Both screens start loading when created; the world screen uses a column view, so the
        // adapter of the view inside that wrapper is checked instead of a ListView's.
        StoreNewActivity n = Robolectric.buildActivity(StoreNewActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) n.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(AppTestSupport.waitFor(() -> hasArticles(lv.getAdapter())));
        StoreWorldActivity w = Robolectric.buildActivity(StoreWorldActivity.class).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshColumnView grid = w.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> hasArticles(grid.getRefreshableView().getAdapter())));
    }

    @Test
    public void filterDialogBrandOpensItsGoodsAndSearchKeepsHistory() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_STORE);
        StorePagerFragment pager = (StorePagerFragment) main.getTabFragment(MainActivity.TAB_STORE);
        // The search button opens the filter dialog; idling one second of looper time lets delayed
        // main-thread work run before the dialog's tabs are read.
        pager.getView().findViewById(R.id.article_main_search).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ViewPager tabs = d.findViewById(R.id.view_pager);
        // The brand list sits in the first page of the dialog's pager.
        ListView brands = tabs.getChildAt(0).findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2));
        // Clicks row 1, the second brand, passing 1 as both position and id; it must open the
        // goods list with brand id 2.
        brands.performItemClick(brands.getChildAt(1), 1, 1);
        Intent byBrand = started(main, StoreBrandCategoryActivity.class);
        assertEquals(2, byBrand.getIntExtra(StoreBrandCategoryActivity.KEY_BID, -1));
        StoreBrandCategoryActivity a = Robolectric.buildActivity(StoreBrandCategoryActivity.class, byBrand).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // That brand's first page holds 20 goods, among them the jersey.
        assertTrue(AppTestSupport.waitFor(() -> goods(lv).size() == 20 && goods(lv).contains("主场球衣 球员版")));

        // Setting the text and firing the search editor action acts like pressing search on the
        // keyboard; it must store the query in history and start the search screen.
        EditText search = d.findViewById(R.id.et_search);
        search.setText("训练");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // A separate StoreSearchHelper reads the same stored history, with the newest query first.
        StoreSearchHelper helper = new StoreSearchHelper(RuntimeEnvironment.getApplication());
        helper.initialize();
        assertEquals("训练", helper.queryAllHistory().get(0));
        Intent found = started(main, StoreSearchActivity.class);
        StoreSearchActivity s = Robolectric.buildActivity(StoreSearchActivity.class, found).setup().get();
        ListView results = ((PullToRefreshListView) s.findViewById(R.id.listview)).getRefreshableView();
        // Exactly one result, 训练鞋, must match the query.
        assertTrue(AppTestSupport.waitFor(() -> goods(results).equals(java.util.Collections.singletonList("训练鞋"))));

        // opened again, the dialog lists the query between its label and the clear row, which empties it
        pager.getView().findViewById(R.id.article_main_search).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView history = again.findViewById(R.id.lv_history);
        // The history adapter fills asynchronously, so its row count is polled.
        assertTrue(AppTestSupport.waitFor(() -> history.getAdapter().getCount() == 3));
        assertEquals("训练", ((android.widget.TextView) history.getAdapter().getView(1, null, history)).getText().toString());
        // The clear row's view is built through getView and clicked directly; afterwards the
        // adapter must hold zero rows, label included.
        history.getAdapter().getView(2, null, history).performClick();
        assertTrue(AppTestSupport.waitFor(() -> history.getAdapter().getCount() == 0));

        // a swipe to the right across the panel closes the dialog
        View slide = again.findViewById(R.id.slide_layout);
        // Builds a drag at y=200 starting at x=20 and moving right in 40-pixel steps, 10 ms apart,
        // until past the panel width plus 100. The first event is ACTION_DOWN and the rest are
        // ACTION_MOVE. For a 400-wide panel that is x = 20, 60, … 500, 13 events.
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0, x = 20; x <= slide.getWidth() + 100; i++, x += 40) {
            slide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, i == 0
                    ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        // The ACTION_UP at the panel's right edge, one second after the down, ends the swipe.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, slide.getWidth(), 200, 0));
        // Runs whatever the release posted to the main looper before the dialog's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!again.isShowing());
    }
}
