/*
 * Tests the rebate goods screens against the stub server. Covered are the rebate tab's paged goods
 * and categories, the category screen, keyword search with its history, shop favourites, and the
 * groupon, special-sale and editor-pick lists. Each test builds a screen and waits with
 * AppTestSupport.waitFor until the server data is in the adapter. It then acts on the views and
 * uses started() to catch the next screen. The goods lists are read as titles through titles(), so
 * the order assertions compare the titles in adapter order.
 */
package com.ez.android.activity.article;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.fragment.JuHaoHuoFragmentV2;
import com.ez.android.activity.article.fragment.JuHaoHuoPagerFragment;
import com.ez.android.activity.article.fragment.ShopListFragment;
import com.ez.android.base.Application;
import com.ez.android.modeV2.RebateGoods;
import com.ez.android.modeV2.Shop;
import com.ez.android.model.Article;
import com.midatia.common.base.RecyclerBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ez.android.activity.article.RebateSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Each test starts with the stored token and user info overwritten by empty strings, so a
        // session stored by an earlier test does not leak into the next one.
        Application.setAccessToken("");
        Application.setUserInfo("");
    }

    /**
     * The adapter's data list is cast to RebateGoods one item at a time. A list holding any other
     * type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (Object o : ((RecyclerBaseAdapter) rv.getAdapter()).getData()) {
            l.add(((RebateGoods) o).getTitle());
        }
        return l;
    }

    private static RebateGoodsListActivity goodsList(Intent intent) throws Exception {
        RebateGoodsListActivity list = Robolectric.buildActivity(RebateGoodsListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The wait ends as soon as the first goods show up.
        assertTrue(AppTestSupport.waitFor(() -> !titles(rv).isEmpty()));
        // the screen asks for its first page twice (base init and filter bar); let both answers land
        AppTestSupport.settle(500);
        return list;
    }

    /**
     * The titles must match the expected list in the same order, so the wait also catches a sort
     * that has not taken effect yet.
     */
    private static boolean sameAfterRefresh(RebateGoodsListActivity a, List<String> expected) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        return AppTestSupport.waitFor(() -> titles(rv).equals(expected));
    }

    @Test
    public void rebateTabLoadsPagesAndOpensCategoryAndGoods() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_JUHAOHUO);
        JuHaoHuoPagerFragment pager = (JuHaoHuoPagerFragment) main.getTabFragment(MainActivity.TAB_JUHAOHUO);
        JuHaoHuoFragmentV2 f = (JuHaoHuoFragmentV2) pager.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // A first page holds 20 goods. The scroll below should bring the total to 24, which means
        // a second page of 4.
        assertTrue(AppTestSupport.waitFor(() -> titles(rv).size() == 20));
        ViewGroup categories = f.getView().findViewById(R.id.ly_entry);
        assertTrue(AppTestSupport.waitFor(() -> categories.getChildCount() == 3));
        assertEquals(View.VISIBLE, ((View) f.getView().findViewById(R.id.rl_banner)).getVisibility());

        // Scrolling to the last position is what triggers the next page load. idleFor lets the
        // smooth scroll and the load it starts run for 2 s of looper time.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppTestSupport.waitFor(() -> titles(rv).size() == 24));

        // Position 1 is brought into view and laid out so that findViewHolderForAdapterPosition
        // returns a holder instead of null.
        rv.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = started(main, ArticleDetailActivity.class);
        Article a = detail.getParcelableExtra("BUNDLE_KEY_ARTICLE");
        // The detail intent carries the good as an Article with action 9999, plus a flag that it
        // came from the groupon list.
        assertEquals(9999, a.getAction());
        assertTrue(detail.getBooleanExtra("BUNDLE_KEY_FROM_GROUPONV3", false));

        // the first category (球鞋) opens its goods, and price sorting turns the order round
        categories.getChildAt(0).performClick();
        RebateGoodsListActivity list = goodsList(started(main, RebateGoodsListActivity.class));
        List<String> shoes = titles(list.findViewById(R.id.recycler_view));
        assertEquals(2, shoes.size());
        assertTrue(shoes.contains("碎钉足球鞋") && shoes.contains("实战篮球鞋"));
        // The first tap on the price sort puts 实战篮球鞋 first, and the second tap puts it back
        // second. Each tap reloads the list, so sameAfterRefresh waits for the new order.
        list.findViewById(R.id.tv_sort_price).performClick();
        assertTrue(sameAfterRefresh(list, java.util.Arrays.asList("实战篮球鞋", "碎钉足球鞋")));
        list.findViewById(R.id.tv_sort_price).performClick();
        assertTrue(sameAfterRefresh(list, java.util.Arrays.asList("碎钉足球鞋", "实战篮球鞋")));
    }

    @Test
    public void categoryScreenShowsSubCategoriesAndOpensTheirGoods() throws Exception {
        RebateCategoryActivity c = Robolectric.buildActivity(RebateCategoryActivity.class).setup().get();
        ViewGroup top = c.findViewById(R.id.ly_top_category_container);
        RecyclerView sub = c.findViewById(R.id.rv_sub_category);
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) sub.getAdapter();
        // the first top category is picked by itself: its two groups with one leaf each
        assertTrue(AppTestSupport.waitFor(() -> top.getChildCount() == 3 && adapter.getDataSize() == 4));
        top.getChildAt(1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> adapter.getDataSize() == 2
                && "球迷版".equals(((com.ez.android.modeV2.RebateCategory) adapter.getItem(1)).getTitle())));
        // One second of looper time lets the RecyclerView lay out the new rows, so position 1 has
        // a view holder to read and click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView name = sub.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("球迷版", name.getText().toString());
        sub.findViewHolderForAdapterPosition(1).itemView.performClick();
        RebateGoodsListActivity list = goodsList(started(c, RebateGoodsListActivity.class));
        // Only one of the goods lies under the picked leaf, so the list must hold exactly that one
        // title.
        assertEquals(java.util.Arrays.asList("主场球衣 球迷版"), titles(list.findViewById(R.id.recycler_view)));
    }

    @Test
    public void keywordSearchKeepsHistoryAndTmallOnlyNarrows() throws Exception {
        // Starting from an empty history makes the single stored term 球 below the whole history.
        Application.setSearchRebateHistorySet(new ArrayList<String>());
        SearchRebateInputActivity in = Robolectric.buildActivity(SearchRebateInputActivity.class).setup().get();
        EditText input = in.findViewById(R.id.et_content);
        input.setText("球");
        // tv_right sends the search: it stores the term in the history, adds a history row, and
        // starts the goods list.
        in.findViewById(R.id.tv_right).performClick();
        Intent search = started(in, RebateGoodsListActivity.class);
        ViewGroup history = in.findViewById(R.id.history_container);
        assertEquals(1, history.getChildCount());
        assertEquals(java.util.Collections.singletonList("球"), Application.getSearchRebateHistorySet());

        RebateGoodsListActivity list = goodsList(search);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // the first page of the 24 goods is full, so a scroll to its end loads the rest
        assertEquals(20, titles(rv).size());
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppTestSupport.waitFor(() -> titles(rv).size() == 24));
        // The tmall switch refilters the same search, leaving 2 of the 24, and the content view
        // stays shown.
        list.findViewById(R.id.tv_view_tmall).performClick();
        assertTrue(AppTestSupport.waitFor(() -> titles(rv).size() == 2
                && titles(rv).contains("主场球衣 球迷版") && titles(rv).contains("训练足球 5号")));
        assertTrue(list.findViewById(R.id.content_view).isShown());

        // a keyword that no goods carry: the screen says so
        input.setText("无此商品");
        in.findViewById(R.id.tv_right).performClick();
        RebateGoodsListActivity none = Robolectric.buildActivity(RebateGoodsListActivity.class,
                started(in, RebateGoodsListActivity.class)).setup().get();
        TextView message = none.findViewById(R.id.tv_message);
        // An empty result is shown through tv_message instead of an empty list.
        assertTrue(AppTestSupport.waitFor(() -> message.isShown() && "暂无数据~".equals(message.getText().toString())));
    }

    @Test
    public void shopFavouriteSticksOnTheServer() throws Exception {
        // Favourites need a signed-in user, so the session is stored before the shop screen loads.
        RebateSupport.login("tester", "123456");
        ShopPagerActivity shops = Robolectric.buildActivity(ShopPagerActivity.class).setup().get();
        ViewPager vp = shops.findViewById(R.id.view_pager);
        ShopListFragment all = (ShopListFragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0);
        ListView lv = all.getView().findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3));
        Shop first = (Shop) lv.getAdapter().getItem(0);
        int before = first.getFavorite();
        // getView builds a fresh row bound to item 0. Clicking its favourite view changes the same
        // Shop object, which is what the wait below checks.
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.tv_favorite).performClick();
        assertTrue(AppTestSupport.waitFor(() -> first.getFavorite() != before));

        ShopPagerActivity again = Robolectric.buildActivity(ShopPagerActivity.class).setup().get();
        ViewPager vp2 = again.findViewById(R.id.view_pager);
        ShopListFragment all2 = (ShopListFragment) ((android.support.v4.app.FragmentPagerAdapter) vp2.getAdapter()).getItem(0);
        ListView lv2 = all2.getView().findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() >= 3));
        // A second screen reads the shops again from the server. If the favourite was stored, item
        // 0 now holds 1 - before; for example, 0 before gives 1 after.
        assertEquals(1 - before, ((Shop) lv2.getAdapter().getItem(0)).getFavorite());
    }

    @Test
    public void grouponListFiltersAndTeMaiAndEditorPicksLoad() throws Exception {
        GrouponListActivity g = Robolectric.buildActivity(GrouponListActivity.class).setup().get();
        RecyclerView rv = g.findViewById(R.id.recycler_view);
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) rv.getAdapter();
        ViewGroup bar = g.findViewById(R.id.ly_sticky_header);
        // The list holds one groupon and the sticky filter bar holds two filters before any filter
        // is picked.
        assertTrue(AppTestSupport.waitFor(() -> adapter.getDataSize() == 1 && bar.getChildCount() == 2));
        assertEquals("训练足球限时特价", ((com.ez.android.modeV2.GrouponArticle) adapter.getItem(0)).getTitle());
        bar.getChildAt(0).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = menu.getContentView().findViewById(R.id.list_view);
        // Picking option row 1 of the first filter's popup leaves no groupons. The filter label
        // then shows the picked option, 球鞋.
        options.performItemClick(null, 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> adapter.getDataSize() == 0));
        assertEquals("球鞋", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_filter)).getText().toString());

        // TeMaiListActivity is given its title through the key_title extra.
        Intent i = new Intent(Application.context(), TeMaiListActivity.class).putExtra("key_title", "特卖");
        TeMaiListActivity t = Robolectric.buildActivity(TeMaiListActivity.class, i).setup().get();
        ListView lv = t.findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0
                && lv.getAdapter().getItem(0) instanceof com.ez.android.modeV2.GrouponArticle));

        EditorRecommendListActivity e = Robolectric.buildActivity(EditorRecommendListActivity.class).setup().get();
        RecyclerBaseAdapter picks = (RecyclerBaseAdapter) ((RecyclerView) e.findViewById(R.id.recycler_view)).getAdapter();
        assertTrue(AppTestSupport.waitFor(() -> picks.getDataSize() >= 3));
    }
}
