/*
 * Tests the equipment tab and the goods detail screen against the stub server. There are three
 * flows: brand to series to goods inside the series drawer, the type filter menu, and a like on a
 * goods detail that is checked on screen and on the server. tab() turns the tab's inner pager to a
 * page and returns that page's fragment. rows() compares a list with expected names, and drawer()
 * finds the series drawer among the window manager's views. The like test registers its own
 * account, so it does not depend on the seed user's state.
 */
package com.ez.android.activity.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.RebateSupport;
import com.ez.android.activity.equipment.fragment.EquipmentPagerFragment;
import com.ez.android.activity.equipment.view.SeriesDrawer;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.ez.android.model.Goods;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static com.ez.android.AppTestSupport.call;
import static com.ez.android.activity.article.RebateSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private static Fragment tab(MainActivity main, int i) {
        // Assumes the equipment tab was already selected, which mainOnTab does, so getTabFragment
        // returns its pager fragment.
        EquipmentPagerFragment pager = (EquipmentPagerFragment) main.getTabFragment(MainActivity.TAB_EQUIPMENT);
        ViewPager vp = pager.getView().findViewById(R.id.article_main_pager);
        vp.setCurrentItem(i);
        // Idling after the page change lets the page's fragment be created. The child fragment
        // list is then read by index, which assumes the list order matches the page order.
        shadowOf(Looper.getMainLooper()).idle();
        return pager.getChildFragmentManager().getFragments().get(i);
    }

    private static boolean rows(ListView lv, String... names) {
        // The row count must equal the number of names, so a list that is still empty or only
        // partly loaded returns false and the wait keeps polling.
        if (lv.getAdapter() == null || lv.getAdapter().getCount() != names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            Object o = lv.getAdapter().getItem(i);
            // Goods rows are compared by name; any other item is compared by its String.valueOf
            // text.
            if (!names[i].equals(o instanceof Goods ? ((Goods) o).getName() : String.valueOf(o))) {
                return false;
            }
        }
        return true;
    }

    private static SeriesDrawer drawer(Context c) {
        // The drawer is added to the window manager itself rather than the activity's view tree,
        // so it is looked for among the shadow window manager's views.
        ShadowWindowManagerImpl wm = Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof SeriesDrawer) {
                return (SeriesDrawer) v;
            }
        }
        // A null result means no drawer window is attached.
        return null;
    }

    @Test
    public void brandOpensSeriesThenGoodsAndBackClosesTheDrawer() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_EQUIPMENT);
        ListView brands = tab(main, 0).getView().findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> rows(brands, "品牌甲", "品牌乙")));
        // Tapping brand 0 opens the drawer. Its first list then loads that brand's single series.
        brands.performItemClick(brands.getChildAt(0), 0, 0);
        SeriesDrawer d = drawer(main);
        assertNotNull(d);
        ListView series = d.findViewById(R.id.lv_first);
        assertTrue(AppTestSupport.waitFor(() -> series.getAdapter().getCount() == 1));
        // One second of looper time lets the drawer's list lay out its rows, so getChildAt(0) has
        // a view to hand to the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        series.performItemClick(series.getChildAt(0), 0, 0);
        ListView goods = d.findViewById(R.id.lv_second);
        assertTrue(AppTestSupport.waitFor(() -> rows(goods, "速度 9 代")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent detail = started(main, EquipmentDetailActivity.class);
        // The goods picked in the drawer reach EquipmentDetailActivity as the bundle_key_goods
        // extra, with id 701.
        assertEquals(701, ((Goods) detail.getExtras().get("bundle_key_goods")).getId());

        // With the drawer open, back closes the drawer instead of finishing the main activity.
        // Either the drawer window is gone or the drawer is no longer visible.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(drawer(main) == null || d.getVisibility() != View.VISIBLE);
        assertFalse(main.isFinishing());
    }

    @Test
    public void filterMenuNarrowsTheGoods() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_EQUIPMENT);
        View filter = tab(main, 1).getView();
        ListView lv = filter.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> rows(lv, "速度 9 代", "经典主场球衣")));
        filter.findViewById(R.id.tv_type).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView options = menu.getContentView().findViewById(R.id.list_view);
        // Option row 2 of the type menu keeps only the jersey, and the type label then shows 球衣.
        options.performItemClick(null, 2, 2);
        assertTrue(AppTestSupport.waitFor(() -> rows(lv, "经典主场球衣")));
        assertEquals("球衣", ((TextView) filter.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void detailShowsTheGoodsAndALikeIsCounted() throws Exception {
        // Builds an 11-digit number from 139 and an 8-digit value between 10000000 and 99999998.
        // For example, a random value of 0.5 gives 10000000 + 44999999 = 54999999, so the number
        // is 13954999999. A new mobile each run means a new account is registered.
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        // The SMS call comes before register, which is then sent the code 123456.
        call("app/sms.php", "mobile", mobile);
        JSONObject s = call("app/register.php", "username", "fan" + mobile, "password", "pw1234", "email",
                mobile + "@mail.example", "mobile", mobile, "code", "123456");
        Application.setAccessToken(s.getString("token"));
        Application.setUserInfo(s.getJSONObject("user").toString());
        // The like count is read from the server first, so the expected label and the expected
        // count after the click are both relative to it.
        int likes = call("equ/equipment.php?id=701").getInt("likecount");

        // Only the id is set on the goods. The detail screen loads the rest, such as the name,
        // from the server.
        Goods g = new Goods();
        g.setId(701);
        Intent i = new Intent(Application.context(), EquipmentDetailActivity.class);
        i.putExtra("bundle_key_goods", g);
        EquipmentDetailActivity a = Robolectric.buildActivity(EquipmentDetailActivity.class, i).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        assertTrue(AppTestSupport.waitFor(() -> "速度 9 代".equals(name.getText().toString())));
        TextView like = a.findViewById(R.id.tv_like_it);
        assertEquals("喜欢 " + likes, like.getText().toString());
        like.performClick();
        // The label must move from N to N + 1 on screen, and the server's likecount must match
        // that afterwards.
        assertTrue(AppTestSupport.waitFor(() -> ("喜欢 " + (likes + 1)).equals(like.getText().toString())));
        assertEquals(likes + 1, call("equ/equipment.php?id=701").getInt("likecount"));

        // the 评测, 视频 and 资讯 tabs each list the goods' articles of their kind
        String[] titles = {"新款球鞋评测：轻量与抓地", "本周十佳进球", "世界杯特辑：十六强巡礼"};
        for (int t = 1; t <= 3; t++) {
            ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(t);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = a.getSupportFragmentManager().getFragments().get(t);
            ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) f.getView().findViewById(R.id.listview))
                    .getRefreshableView();
            String title = titles[t - 1];
            // Header rows come first in the list, so the first article sits at
            // getHeaderViewsCount(), and the wait lasts until an Article is there.
            assertTrue(title, AppTestSupport.waitFor(() -> lv.getCount() > lv.getHeaderViewsCount()
                    && lv.getItemAtPosition(lv.getHeaderViewsCount()) instanceof Article));
            assertEquals(title, ((Article) lv.getItemAtPosition(lv.getHeaderViewsCount())).getTitle());
            // Leaving out headers and footers, each tab must list exactly one article.
            assertEquals(1, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        }
    }
}
