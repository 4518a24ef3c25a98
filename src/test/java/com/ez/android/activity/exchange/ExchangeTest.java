/*
 * Tests the EZ-coin exchange flow against the stub backend. Covered are the exchange tab and the
 * store entry that opens it, the detail, option, confirm, address and history screens, and the
 * coin checks a confirmed order makes. Screens are built one by one from the intents the previous
 * screen started, and next() idles the looper before taking each intent. Results are not routed
 * between screens on their own, so the tests hand them over with receiveResult, matched to the
 * intent that started the screen. Session state lives in Application, and results are checked
 * against both the local user and fresh server answers from get().
 */
package com.ez.android.activity.exchange;

import android.app.Activity;
import android.app.Dialog;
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
import com.ez.android.activity.exchange.fragment.ExchangePagerFragment;
import com.ez.android.activity.store.SmartOpenHelper;
import com.ez.android.activity.exchange.view.wheel.AddressData;
import com.ez.android.activity.exchange.view.wheel.WheelView;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.model.exchange.Order;
import com.ez.android.model.store.StoreModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void exchangeTabListsItemsByCategoryAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(MainActivity.TAB_EXCHANGE);
        shadowOf(Looper.getMainLooper()).idle();
        ExchangePagerFragment tab = (ExchangePagerFragment) main.getTabFragment(MainActivity.TAB_EXCHANGE);
        ViewPager pager = tab.getView().findViewById(R.id.article_main_pager);
        // The wait ends once the tab's pager has its three categories from the server.
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 3));
        assertEquals("周边", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the page of category 2 lists its one item (after the pull-to-refresh header row)
        assertTrue(AppTestSupport.waitFor(() -> {
            ListView list = currentList(pager);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        }));
        // Row 0 is the pull-to-refresh header, so row 1 is the category's one item.
        currentList(pager).performItemClick(null, 1, 0);
        Intent detail = next(main);
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("球队围巾", ((Exchange) detail.getParcelableExtra("bundle_key_exchange")).getName());
        // sold out: the detail screen refuses to exchange it
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, detail).setup().get();
        // This item is sold out, so the detail screen's exchange button is disabled.
        assertFalse(screen.findViewById(R.id.btn_exchange).isEnabled());
    }

    @Test
    public void storeEntryWithActionTwoOpensTheExchangeScreenWithCategoryTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreModel entry = new StoreModel();
        entry.setAction(2);
        // A store entry with action 2 is sent to the exchange screen.
        SmartOpenHelper.goSmartPage(main, entry);
        Intent open = next(main);
        assertEquals(ExchangeActivity.class.getName(), open.getComponent().getClassName());
        ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertEquals("装备", pager.getAdapter().getPageTitle(1));
        // 4 rows, counting the header row noted in the previous test.
        assertTrue(AppTestSupport.waitFor(() -> {
            ListView list = currentList(pager);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 4;
        }));
    }

    @Test
    public void loggedInUserPicksOptionsSavesAddressAndPaysWithCoins() throws Exception {
        login("tester", "123456");
        // The starting coin balance is read from the server so that the spend can be checked as a
        // difference, whatever the seed user holds.
        int coins = get("user/personal.php?_t=" + Application.getAccessToken()).getInt("ezb");
        Intent open = new Intent(Application.instance(), ExchangeDetailActivity.class)
                .putExtra("bundle_key_exchange", Exchange.make(get("jifen/detail.php?id=401")));
        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, open).setup().get();
        TextView sold = detail.findViewById(R.id.tv_sale_count);
        // error_layout going to GONE marks the end of the detail load. Only then is the sold count
        // read as the value before the order.
        assertTrue(AppTestSupport.waitFor(() -> detail.findViewById(R.id.error_layout).getVisibility() == View.GONE));
        String soldBefore = sold.getText().toString();

        detail.findViewById(R.id.tv_favorite).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The favourite must be stored on the server: item 401 has to show up in the user's
        // favourite list.
        assertTrue(get("jifen/favorite.php?_t=" + Application.getAccessToken()).toString().contains("\"id\":401"));

        detail.findViewById(R.id.btn_exchange).performClick();
        Intent toOpt = next(detail);
        ExchangeDetailOptActivity opt = Robolectric.buildActivity(ExchangeDetailOptActivity.class, toOpt).setup().get();
        ViewGroup sizes = opt.findViewById(R.id.fl_size_container);
        // Child 1 of the size container is size L, and one tap on plus raises the count from 1 to
        // 2. The order detail at the end expects both values back.
        sizes.getChildAt(1).performClick(); // size L
        opt.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", ((TextView) opt.findViewById(R.id.tv_count)).getText().toString());
        opt.findViewById(R.id.btn_submit).performClick();
        Intent toConfirm = next(opt);
        // The option screen finishes as it starts the confirm screen. That is why the confirm's
        // result is forwarded on to the detail screen.
        assertTrue(opt.isFinishing());
        // the confirm screen's result reaches the detail screen (M3)
        assertTrue((toConfirm.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        ExchangeOrderConfirmActivity confirm = Robolectric.buildActivity(ExchangeOrderConfirmActivity.class, toConfirm)
                .setup().get();
        // The confirm screen shows a total of 200 for this order. That is the amount the coin
        // balance must drop by later.
        assertEquals("200", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        // Either address view may end up visible, depending on whether the user already has an
        // address on file.
        assertTrue(AppTestSupport.waitFor(() -> confirm.findViewById(R.id.tv_empty_address).getVisibility() == View.VISIBLE
                || confirm.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE));

        confirm.findViewById(R.id.rl_address).performClick();
        Intent toAddress = next(confirm);
        ExchangeUpdateAddressActivity address = Robolectric.buildActivity(ExchangeUpdateAddressActivity.class, toAddress)
                .setup().get();
        ((EditText) address.findViewById(R.id.et_name)).setText("张三");
        ((EditText) address.findViewById(R.id.et_tel)).setText("13800000001");
        ((EditText) address.findViewById(R.id.et_code)).setText("510000");
        ((EditText) address.findViewById(R.id.et_street)).setText("体育西路1号");
        address.findViewById(R.id.ly_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(18);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(2);
        WheelView county = picker.findViewById(R.id.country);
        county.setCurrentItem(1);
        // The expected county name is read from the same table the wheel uses. The location text
        // must then be 广东, followed by the city at [18][2] and this county.
        String picked = AddressData.COUNTIES[18][2][1];
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("广东" + AddressData.CITIES[18][2] + picked,
                ((TextView) address.findViewById(R.id.tv_location)).getText().toString());
        address.findViewById(R.id.btn_save).performClick();
        assertTrue(AppTestSupport.waitFor(address::isFinishing));
        // the district posted is the county picked (M8)
        assertEquals(picked, get("jifen/address.php?_t=" + Application.getAccessToken()).getString("district"));
        // Robolectric does not return results between activities by itself, so the address
        // screen's result intent is handed to the confirm screen directly.
        shadowOf(confirm).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertTrue(((TextView) confirm.findViewById(R.id.tv_address)).getText().toString().contains("体育西路1号"));

        confirm.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a confirm dialog, and the order is only placed after its 兑换 button is
        // tapped.
        clickButton(ShadowDialog.getLatestDialog(), "兑换");
        assertTrue(AppTestSupport.waitFor(confirm::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The spend must show both in the local user stored in Application and in a fresh server
        // read.
        assertEquals(coins - 200, Application.getLoginUser().getEzCoint());
        assertEquals(coins - 200, get("user/personal.php?_t=" + Application.getAccessToken()).getInt("ezb"));

        // Because the confirm's result was forwarded, it arrives here keyed by toOpt, the intent
        // that started the option screen. The sold count should then refresh away from its old
        // value.
        shadowOf(detail).receiveResult(toOpt, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.waitFor(() -> !soldBefore.equals(sold.getText().toString())));

        // the order lists back in the history and opens its detail
        detail.getSupportActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
        // The popup's content is searched depth-first for the first ListView, since the list may
        // be nested inside the popup's layout.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // the menu's own three rows: the user, then its two entries
        assertEquals("tester", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("我的兑换记录", ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString());
        assertEquals("我的收藏", ((TextView) menu.getAdapter().getView(2, null, menu)).getText().toString());
        menu.performItemClick(null, 1, 1); // 兑换记录
        Intent toHistory = next(detail);
        assertEquals(ExchangeHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class, toHistory).setup().get();
        ListView orders = history.findViewById(android.R.id.list);
        // More than one row means the header plus at least one order.
        assertTrue(AppTestSupport.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1));
        orders.performItemClick(null, 1, 0);
        Intent toOrder = next(history);
        Order order = toOrder.getParcelableExtra("key_order");
        // The order must carry the count 2 and size L chosen on the option screen.
        assertEquals(2, order.getNum());
        assertEquals("L", order.getSize());
        ExchangeOrderDetailActivity shown = Robolectric.buildActivity(ExchangeOrderDetailActivity.class, toOrder).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.tv_order_no)).getText().toString().contains(order.getOrderId()));
        // The shown address joins the picked county and the street with nothing between them.
        assertTrue(((TextView) shown.findViewById(R.id.tv_address)).getText().toString().contains(picked + "体育西路1号"));
    }

    @Test
    public void orderOverTheUsersCoinsIsRefusedWithTheServersMessage() throws Exception {
        // Builds a new user name and a mobile from nanoTime. %08d pads to 8 digits; for example, a
        // remainder of 1234 gives 13900001234. A new account starts with no coins and no address.
        String name = "poor" + System.nanoTime() % 100000;
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
        get("app/sms.php?mobile=" + mobile);
        JSONObject session = get("app/register.php?username=" + name + "&password=pw123456&email=&mobile=" + mobile
                + "&code=123456");
        Application.setAccessToken(session.getString("token"));
        Application.setUserInfo(session.getJSONObject("user").toString());
        // Opens the confirm screen directly with count 1, a max of 5 and sid -1, skipping the
        // option screen.
        Intent intent = new Intent(Application.instance(), ExchangeOrderConfirmActivity.class)
                .putExtra("key_exchange", Exchange.make(get("jifen/detail.php?id=402")))
                .putExtra("key_num", 1).putExtra("key_max_num", 5).putExtra("key_sid", -1);
        // no address on file yet: the screen says so and submitting asks for one instead of spending
        ExchangeOrderConfirmActivity none = Robolectric.buildActivity(ExchangeOrderConfirmActivity.class, intent)
                .setup().get();
        assertTrue(AppTestSupport.waitFor(() -> none.findViewById(R.id.tv_empty_address).getVisibility() == View.VISIBLE));
        // Records the latest dialog so the check below can tell that the submit opened no new
        // confirm dialog; it only showed a toast.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        none.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null && ShadowDialog.getLatestDialog() == before);

        get("jifen/address_oper.php?_t=" + session.getString("token") + "&name=" + enc("李四") + "&phone=13900000000"
                + "&province=" + enc("北京") + "&city=" + enc("北京市") + "&address=" + enc("东路2号"));

        // A new confirm screen is built so it loads the address just stored.
        ExchangeOrderConfirmActivity confirm = Robolectric.buildActivity(ExchangeOrderConfirmActivity.class, intent)
                .setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_address)).getText().toString().contains("东路2号")));
        confirm.findViewById(R.id.btn_submit).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "兑换");
        // The server refuses the order, and its message is shown as a toast while the screen stays
        // open.
        assertTrue(AppTestSupport.waitFor(() -> "EZ币不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(confirm.isFinishing());
        assertEquals(0, Application.getLoginUser().getEzCoint());
        // The local balance stays 0 and the item's stock on the server stays 5, so nothing was
        // spent or taken.
        assertEquals(5, get("jifen/detail.php?id=402").getInt("count"));
    }

    @Test
    public void colourWithoutSizesSendsNoSizeToTheOrder() throws Exception {
        JSONObject item = get("jifen/detail.php?id=401");
        // A colour whose spec_list is empty is added to item 401's JSON before the Exchange is
        // made from it.
        item.getJSONArray("colors").put(new JSONObject("{\"spec\":\"白色\",\"spec_list\":[]}"));
        Intent open = new Intent(Application.instance(), ExchangeDetailOptActivity.class)
                .putExtra("key_exchange", Exchange.make(item));
        ExchangeDetailOptActivity opt = Robolectric.buildActivity(ExchangeDetailOptActivity.class, open).setup().get();
        ((ViewGroup) opt.findViewById(R.id.fl_color_container)).getChildAt(1).performClick(); // 白色
        opt.findViewById(R.id.btn_submit).performClick();
        Intent toConfirm = next(opt);
        assertEquals("白色", toConfirm.getStringExtra("key_color"));
        // A colour with no sizes sends sid -1, an empty size and a max count of 20 to the confirm
        // screen.
        assertEquals(-1, toConfirm.getIntExtra("key_sid", 0));
        assertEquals("", toConfirm.getStringExtra("key_size"));
        assertEquals(20, toConfirm.getIntExtra("key_max_num", 0));
    }

    private static ListView currentList(ViewPager pager) {
        // Asks the adapter for the fragment at the current page. The result is null until that
        // fragment has a view, so the waits above can keep polling.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // Searches depth-first and returns the first ListView found, or null when the tree holds
        // none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // Idling first runs any start the click posted. The next recorded intent is then taken,
        // which is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void clickButton(Dialog dialog, String text) {
        // Fails the test if no clickable view with this exact text is in the dialog. Idling
        // afterwards runs what the click posted.
        assertTrue(click(dialog.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View v, String text) {
        // Only a TextView with the exact text and a click listener counts, and Button is a
        // TextView. The first match in depth-first order is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void login(String user, String password) throws Exception {
        // The credentials go in the GET query. The answer's data must hold a token and a user
        // object, which are stored as the app does.
        JSONObject session = get("app/login.php?username=" + user + "&password=" + password);
        Application.setAccessToken(session.getString("token"));
        Application.setUserInfo(session.getJSONObject("user").toString());
    }

    private static String enc(String s) throws Exception {
        // Encodes the Chinese address values as UTF-8 for use in query strings.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The data of a backend answer; a refused call fails the test with the server's message. */
    static JSONObject get(String path) throws Exception {
        return AppTestSupport.data("GET", path, null);
    }
}
