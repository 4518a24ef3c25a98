/*
 * Hosts the app's seven top-level sections behind a bottom bar. Each tab's fragment is created on
 * its first selection and afterwards only hidden and shown, so its state survives switching.
 * showTab is the single path for tab changes, whether they come from the bar's listener, from init
 * or from handlePush, and it keeps mCurrentTab, the fragments and the bar's selection in step.
 * Push intents reach handlePush both at creation and through onNewIntent. The ad balls are bound
 * at start and again on each INTENT_ACTION_INDEX_AD local broadcast. The drawer overlay holds one
 * delegate-supplied fragment at a time.
 */
package com.ez.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ez.android.R;
import com.ez.android.activity.article.fragment.ArticlePagerFragment;
import com.ez.android.activity.article.fragment.JuHaoHuoPagerFragment;
import com.ez.android.activity.equipment.fragment.EquipmentPagerFragment;
import com.ez.android.activity.exchange.fragment.ExchangePagerFragment;
import com.ez.android.activity.forum.fragment.ForumPagerFragment;
import com.ez.android.activity.store.fragment.StorePagerFragment;
import com.ez.android.activity.user.fragment.UserCenterFragmentV2;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.broadcast.JPushReceiver;
import com.ez.android.drawer.DrawerFragmentDelegate;
import com.ez.android.drawer.DrawerHostDelegate;
import com.ez.android.model.Article;
import com.ez.android.modeV2.IndexADItem;
import com.ez.android.util.ImageDisplay;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.log.TLog;

import org.json.JSONObject;

import java.util.List;

/**
 * The main screen: a bottom bar of the app's tabs, each hosting its top-level fragment, a drawer
 * that DrawerFragmentDelegates open, the two floating index ad balls, and the push extras
 * (key_from / key_message) that JPushReceiver puts on its intents.
 */
public class MainActivity extends MBaseActivity implements DrawerHostDelegate {

    private static final String TAG = "main";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_MESSAGE = "key_message";
    /**
     * The only key_from value handlePush acts on. A missing extra reads as 0 and is ignored.
     */
    public static final int FROM_PUSH = 1;

    /**
     * Tab indexes must match the order of the addItem calls in init, the slots of mTabs and
     * TAB_EVENTS, and the cases of createTab.
     */
    public static final int TAB_ARTICLE = 0;
    public static final int TAB_JUHAOHUO = 1;
    public static final int TAB_FORUM = 2;
    public static final int TAB_STORE = 3;
    public static final int TAB_EQUIPMENT = 4;
    public static final int TAB_EXCHANGE = 5;
    public static final int TAB_ME = 6;

    /**
     * Analytics event per tab index. The null at TAB_JUHAOHUO means selecting that tab sends no
     * event.
     */
    private static final String[] TAB_EVENTS = {EventHelper.MAIN_TAB_ARTICLE, null, EventHelper.MAIN_TAB_FORUM,
            EventHelper.MAIN_TAB_STORE, EventHelper.MAIN_TAB_EQUIPMENT, EventHelper.MAIN_TAB_EXCHANGE,
            EventHelper.MAIN_TAB_ME};

    BottomNavigationBar mNavigation;
    RelativeLayout mRlDrawerTitle;
    ImageView mIvDrawerBack;
    ImageView mIvDrawerClose;
    TextView mTvDrawerTitle;
    View ball;
    View closeBall;
    ImageView ivBall;
    View mADball;
    View closeADBall;
    ImageView ivADBall;

    /**
     * One slot per tab, filled lazily by showTab. A null slot means that tab has never been shown.
     */
    private Fragment[] mTabs = new Fragment[7];
    /**
     * Stays -1 until the first showTab, so the first call has no previous tab to hide.
     */
    private int mCurrentTab = -1;
    private View mDrawer;
    /**
     * The fragment now in the drawer, kept so closeDrawer can remove it. It is null while the
     * drawer is closed.
     */
    private Fragment mDrawerFragment;

    /**
     * Rebinds both ad balls whenever the ad lists change. It is registered in init and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mIndexADReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showIndexAD();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean useSwipeBack() {
        return false;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDrawer = findViewById(R.id.ll_drawer);
        // The item order here defines the tab indexes: article 0 through me 6.
        mNavigation.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setActiveColor(R.color.main_color)
                .setInActiveColor(R.color.main_tab_text_normal)
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_article, getString(R.string.main_tab_article)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_juhaohuo, getString(R.string.main_tab_juhaohuo)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_forum, getString(R.string.main_tab_forum)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_store, getString(R.string.main_tab_store)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_equipment, getString(R.string.main_tab_equipment)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_exchange, getString(R.string.main_tab_exchange)))
                .addItem(new BottomNavigationItem(R.drawable.ic_tab_me, getString(R.string.main_tab_me)))
                .setFirstSelectedPosition(TAB_ARTICLE)
                .initialise();
        mNavigation.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                showTab(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Tapping the active tab again asks its fragment, if it supports refreshing, to
                // reload its current page instead of switching tabs.
                if (mTabs[position] instanceof IPagerRefreshableFragment) {
                    ((IPagerRefreshableFragment) mTabs[position]).refreshCurrentFragment();
                }
            }
        });
        // The listener is set only after initialise, so the bar's initial selection never reaches
        // showTab. This call builds the first fragment.
        showTab(TAB_ARTICLE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mIndexADReceiver,
                new IntentFilter(Application.INTENT_ACTION_INDEX_AD));
        // Binds ads that were already loaded before registration. The receiver only covers later
        // updates.
        showIndexAD();
        // Handles a push that launched the activity. Pushes to a running instance arrive through
        // onNewIntent instead.
        handlePush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest push intent.
        setIntent(intent);
        handlePush(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so a broadcast can no longer touch views of a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mIndexADReceiver);
        super.onDestroy();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Returns null for a tab not yet shown. An index outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getTabFragment(int position) {
        return mTabs[position];
    }

    private Fragment createTab(int position) {
        switch (position) {
            case TAB_ARTICLE:
                return new ArticlePagerFragment();
            case TAB_JUHAOHUO:
                return new JuHaoHuoPagerFragment();
            case TAB_FORUM:
                return new ForumPagerFragment();
            case TAB_STORE:
                return new StorePagerFragment();
            case TAB_EQUIPMENT:
                return new EquipmentPagerFragment();
            case TAB_EXCHANGE:
                return new ExchangePagerFragment();
            default:
                // Any index other than 0 to 5 gets the user center, which is how TAB_ME is served.
                return new UserCenterFragmentV2();
        }
    }

    private void showTab(int position) {
        // Showing the current tab again does nothing. This also ends the exchange if the bar
        // reports back the selection made at the end of this method.
        if (position == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The previous tab is hidden rather than removed, so its views and state are kept.
        if (mCurrentTab >= 0 && mTabs[mCurrentTab] != null) {
            ft.hide(mTabs[mCurrentTab]);
        }
        if (mTabs[position] == null) {
            mTabs[position] = createTab(position);
            // The tag is built from the index, for example tab_3 for the store tab.
            ft.add(R.id.main_content, mTabs[position], "tab_" + position);
        } else {
            ft.show(mTabs[position]);
        }
        // commitAllowingStateLoss lets a switch, for example one driven by a push, go through even
        // after the activity state has been saved.
        ft.commitAllowingStateLoss();
        mCurrentTab = position;
        if (TAB_EVENTS[position] != null) {
            EventHelper.onEvent(this, TAB_EVENTS[position]);
        }
        // When the switch came from code rather than the bar, this moves the bar's highlight to
        // match.
        if (mNavigation.getCurrentSelectedPosition() != position) {
            mNavigation.selectTab(position, false);
        }
    }

    /**
     * A push notification opens this screen with key_from 1 and the message JSON in key_message;
     * its action picks the screen as JPushReceiver numbers them.
     */
    private void handlePush(Intent intent) {
        // Only intents tagged as coming from a push go further. Any other intent, including a null
        // one, is left alone.
        if (intent == null || intent.getIntExtra(KEY_FROM, 0) != FROM_PUSH) {
            return;
        }
        String message = intent.getStringExtra(KEY_MESSAGE);
        // Clearing key_from means a second handlePush on this same Intent object returns at once.
        intent.removeExtra(KEY_FROM);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // A message without an action counts as a plain message, which opens nothing.
            int action = json.optInt("action", JPushReceiver.ACTION_MESSAGE);
            // A private-message action, or any action from 200 to 299 such as 205, switches to the
            // me tab. Every other non-plain action builds an Article from the whole JSON and opens
            // it.
            if (action == JPushReceiver.ACTION_PRIVATE_MSG || (action >= 200 && action < 300)) {
                showTab(TAB_ME);
            } else if (action != JPushReceiver.ACTION_MESSAGE) {
                ActivityHelper.goSmartArticle(this, Article.make(json));
            }
        } catch (Exception e) {
            TLog.error(TAG, "bad push message " + e.getMessage());
        }
    }

    private void showIndexAD() {
        // mADball shows the index ad list and ball the floating ad list. Each is bound on its own.
        bindBall(mADball, ivADBall, Application.getIndexAD());
        bindBall(ball, ivBall, Application.getIndexFloatAD());
    }

    private void bindBall(View container, ImageView image, List<IndexADItem> items) {
        // No ads hides the ball, including when a list becomes empty on a later broadcast.
        if (items == null || items.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        // Only the first ad of the list is shown and linked.
        final IndexADItem item = items.get(0);
        container.setVisibility(View.VISIBLE);
        ImageDisplay.display(image, item.getImage());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.goSmartUrl(MainActivity.this, item.getUrl());
            }
        });
    }

    void clickCloseBall() {
        // Hides the ball for now only. The next ad broadcast shows it again if its list is
        // non-empty.
        ball.setVisibility(View.GONE);
    }

    void clickCloseADBall() {
        mADball.setVisibility(View.GONE);
    }

    void clickBackDrawer() {
        // The back and close buttons of the drawer title behave the same.
        closeDrawer();
    }

    void clickCloseDrawer() {
        closeDrawer();
    }

    @Override
    public void openDrawer(DrawerFragmentDelegate delegate) {
        openDrawer(delegate, false);
    }

    @Override
    public void openDrawer(DrawerFragmentDelegate delegate, boolean immediate) {
        // replace drops whatever fragment the drawer held before, so only one drawer fragment
        // exists at a time.
        mDrawerFragment = delegate.getContentFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_content, mDrawerFragment).commitAllowingStateLoss();
        if (immediate) {
            // Runs the replace at once, so the fragment's views exist when this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
        mRlDrawerTitle.setVisibility(delegate.needShowTitle() ? View.VISIBLE : View.GONE);
        mTvDrawerTitle.setText(delegate.getTitle());
        mDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeDrawer() {
        if (mDrawerFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mDrawerFragment).commitAllowingStateLoss();
            mDrawerFragment = null;
        }
        mDrawer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then gives the equipment tab a chance, and only then
        // leaves the screen.
        if (mDrawer.getVisibility() == View.VISIBLE) {
            closeDrawer();
            return;
        }
        // mTabs[TAB_EQUIPMENT] is non-null here because that tab is current, so showTab has
        // already created it.
        if (mCurrentTab == TAB_EQUIPMENT && ((EquipmentPagerFragment) mTabs[TAB_EQUIPMENT]).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
