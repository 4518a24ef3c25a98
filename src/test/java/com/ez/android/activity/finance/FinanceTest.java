/*
 * End-to-end Robolectric tests of the rebate finance screens, run against the stub server that
 * setUp starts. Each test logs in, opens FinanceActivity from the Me tab of MainActivity, and then
 * drives one flow: wallet withdrawal, the Taobao cart login and bind, or the order status tabs.
 * Server state is read back through call, so the UI is checked against the server's own figures
 * rather than fixed numbers. tearDown clears the Alibc login account, so a Session set by one test
 * does not carry into the next.
 */
package com.ez.android.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.article.RebateSupport;
import com.ez.android.modeV2.FanLiOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ez.android.AppTestSupport.call;
import static com.ez.android.activity.article.RebateSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * Session token of the account that setUp logs in. It is sent as _t on server queries, so they
     * read that account's wallet and binds.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The stub server must be up before login, because login sends its request to that server.
        AppTestSupport.server();
        token = RebateSupport.login("coach", "654321");
    }

    @After
    public void tearDown() {
        // Clears the Session that the cart test installs. Without this, a later test's first cart
        // tap would find a shopping login already in place.
        AlibcLogin.getInstance().setLoginAccount(null);
        AlibcLogin.getInstance().logout(null);
    }

    /**
     * Reads the wallet money for the setUp account straight from the server. Assertions compare
     * the UI against this figure, so the test does not depend on a fixed seed balance.
     */
    private double serverBalance() throws Exception {
        return call("api/account/fanli/wallet?_t=" + token).getDouble("money");
    }

    /**
     * Only the most recent toast is compared. A test must therefore check right after the action
     * that raises it, or inside waitFor when the toast follows a network answer.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reaches FinanceActivity as a user does: tap the finance cell on the Me tab, then build the
     * activity from the intent that MainActivity started. The activity therefore gets the real
     * extras.
     */
    private static FinanceActivity financeFromMeTab() throws Exception {
        MainActivity main = RebateSupport.mainOnTab(MainActivity.TAB_ME);
        main.findViewById(R.id.tv_finance).performClick();
        return Robolectric.buildActivity(FinanceActivity.class, started(main, FinanceActivity.class)).setup().get();
    }

    @Test
    public void walletShowsBalanceAndWithdrawLowersItOrIsRefused() throws Exception {
        // The balance is read before any screen opens, and every later expectation is derived from
        // it. For example, 12.34 must show as text starting with 12.34 and must drop to 10.84
        // after the 1.5 withdrawal.
        double balance = serverBalance();
        FinanceActivity finance = financeFromMeTab();
        TextView shown = finance.findViewById(R.id.tv_balance);
        assertTrue(AppTestSupport.waitFor(() -> shown.getText().toString().startsWith(String.format("%.2f", balance))));

        finance.findViewById(R.id.ly_withdraw).performClick();
        // The intent is kept for two later uses: rebuilding WithdrawActivity after the payout
        // account is set, and handing the result back to finance.
        Intent go = started(finance, WithdrawActivity.class);
        // no Alipay account yet: nothing is sent
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, go).setup().get();
        TextView less = w.findViewById(R.id.tv_less_money);
        assertTrue(AppTestSupport.waitFor(() -> less.getText().toString().startsWith(String.format("%.2f", balance))));
        ((EditText) w.findViewById(R.id.et_price)).setText("1");
        w.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("请先设置提现账号~"));

        // Sets the payout account on the server. An SMS code is requested for the mobile first,
        // then the profile update carries the same mobile together with a code.
        call("app/sms.php", "mobile", "13800000002");
        call("v1.3/account/profile.php?_t=" + token, "alipay", "coach@pay.example", "realname", "教练",
                "mobile", "13800000002", "code", "123456");
        // A fresh WithdrawActivity is built from the same intent, so it loads the account that now
        // exists on the server.
        ActivityController<WithdrawActivity> ctl = Robolectric.buildActivity(WithdrawActivity.class, go).setup();
        WithdrawActivity w2 = ctl.get();
        TextView account = w2.findViewById(R.id.tv_account);
        assertTrue(AppTestSupport.waitFor(() -> account.getText().toString().contains("coach@pay.example")));
        EditText price = w2.findViewById(R.id.et_price);
        // An empty amount is refused with a prompt before any request is sent.
        w2.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("请输入提现金额"));
        shadowOf(Looper.getMainLooper()).idle(); // the button takes the next tap once the main looper has run
        // The whole part of the balance plus 10 is always above the balance; for example, 12.34
        // gives 22. The server must refuse it, the activity stays open, and the server balance is
        // unchanged.
        price.setText(String.valueOf((int) balance + 10));
        w2.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> toast("余额不足")));
        assertFalse(w2.isFinishing());
        assertEquals(balance, serverBalance(), 0.001);

        // A fractional amount is accepted. The activity finishes with RESULT_OK, and the server
        // balance falls by exactly 1.5, within 0.001.
        price.setText("1.5");
        w2.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppTestSupport.waitFor(w2::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(w2).getResultCode());
        assertEquals(balance - 1.5, serverBalance(), 0.001);
        // The withdraw result is delivered to FinanceActivity by hand, because the two activities
        // were built separately. Finance must then reload and show the lowered balance.
        shadowOf(finance).receiveResult(go, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.waitFor(() -> shown.getText().toString().startsWith(String.format("%.2f", balance - 1.5))));
    }

    @Test
    public void taobaoCartNeedsAShoppingLoginThenBindsTheAccount() throws Exception {
        FinanceActivity finance = financeFromMeTab();
        // With no shopping session, the cart entry fails to log in, and the server reports nothing
        // bound (bind 0).
        finance.findViewById(R.id.ly_taobao_cart).performClick();
        assertTrue(AppTestSupport.waitFor(() -> toast("登录手淘失败~")));
        assertEquals(0, call("v1.3/account/third.php?logintype=taobao&_t=" + token).getInt("bind"));

        Session s = new Session();
        s.userid = "tb1001";
        s.nick = "淘宝用户";
        s.topAccessToken = "top-token";
        // Installs a Session as the Alibc login account, so the second tap finds a shopping login
        // and goes on to bind it. The server then reports bind 1.
        AlibcLogin.getInstance().setLoginAccount(s);
        finance.findViewById(R.id.ly_taobao_cart).performClick();
        assertTrue(AppTestSupport.waitFor(() -> {
            return call("v1.3/account/third.php?logintype=taobao&_t=" + token).getInt("bind") == 1;
        }));
    }

    @Test
    public void orderTabsListOrdersByStatus() throws Exception {
        // Switches the app to a different account before finance opens, so the order lists come
        // from that account rather than the setUp one.
        RebateSupport.login("tester", "123456");
        FinanceActivity finance = financeFromMeTab();
        finance.findViewById(R.id.ly_order).performClick();
        OrderPagerActivity orders = Robolectric.buildActivity(OrderPagerActivity.class,
                started(finance, OrderPagerActivity.class)).setup().get();
        ViewPager vp = orders.findViewById(R.id.view_pager);
        TabLayout tabs = orders.findViewById(R.id.tab);
        // There are five status tabs. The first page shows two orders, and tabs 1 and 3 each show
        // exactly one named order.
        assertEquals(5, tabs.getTabCount());
        assertTrue(AppTestSupport.waitFor(() -> titles(vp).size() == 2));
        tabs.getTabAt(1).select();
        assertTrue(AppTestSupport.waitFor(() -> titles(vp).equals(java.util.Collections.singletonList("训练足球 5号"))));
        tabs.getTabAt(3).select();
        assertTrue(AppTestSupport.waitFor(() -> titles(vp).equals(java.util.Collections.singletonList("碎钉足球鞋"))));
    }

    /**
     * Returns the list in the fragment now shown by the pager, or null while that page's fragment
     * or view is not yet made. The cast assumes the adapter is a CacheFragmentStatePagerAdapter.
     */
    private static ListView current(ViewPager vp) {
        android.support.v4.app.Fragment f = ((com.midatia.common.base.CacheFragmentStatePagerAdapter) vp.getAdapter())
                .getItemAt(vp.getCurrentItem());
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
    }

    /**
     * Collects the titles of FanLiOrder items only and skips any other adapter items. It returns
     * an empty list while no list is ready, so waitFor conditions can be retried without null
     * checks.
     */
    private static List<String> titles(ViewPager vp) {
        List<String> l = new ArrayList<>();
        ListView lv = current(vp);
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof FanLiOrder) {
                l.add(((FanLiOrder) o).getTitle());
            }
        }
        return l;
    }
}
