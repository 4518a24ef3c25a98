/*
 * Opened through showDetail, which puts the Goods and the first tab into the intent; onCreate
 * reads them back, titles the toolbar with the goods name or a fallback string, and builds four
 * pages that share the goods id: a SummaryFragment and three EquipmentArticleFragment instances of
 * different kinds. Pages and titles go in matching order to ArticleFragmentPagerAdapter, and the
 * TabLayout follows the ViewPager.
 */
package com.ez.android.activity.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ez.android.R;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.equipment.fragment.EquipmentArticleFragment;
import com.ez.android.activity.equipment.fragment.SummaryFragment;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.model.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods item: tabs 综述 (summary), 评测, 视频 and 资讯; the tab to open first comes with the
 * intent (0 summary, 1 reviews, 2 videos, 3 news).
 */
public class EquipmentDetailActivity extends AppCompatActivity {

    private static final String BUNDLE_KEY_GOODS = "bundle_key_goods";
    private static final String BUNDLE_KEY_TAB = "bundle_key_tab";

    /**
     * Opens on the summary tab.
     */
    public static void showDetail(Context context, Goods goods) {
        showDetail(context, goods, 0);
    }

    public static void showDetail(Context context, Goods goods, int tab) {
        Intent intent = new Intent(context, EquipmentDetailActivity.class);
        // The Goods object travels as an intent extra; onCreate reads it back with get under the
        // same key.
        intent.putExtra(BUNDLE_KEY_GOODS, goods);
        intent.putExtra(BUNDLE_KEY_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_detail);
        // The layout is shared with the exchange screen; its loading layout is not used here.
        ((AHErrorLayout) findViewById(R.id.loading)).setErrorType(AHErrorLayout.HIDE_LAYOUT);
        Goods goods = (Goods) getIntent().getExtras().get(BUNDLE_KEY_GOODS);
        // Both extras are written by showDetail; the tab falls back to 0 when absent.
        int tab = getIntent().getIntExtra(BUNDLE_KEY_TAB, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(goods.getName() != null ? goods.getName() : getString(R.string.equipment_detail));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SummaryFragment summary = new SummaryFragment();
        summary.setArguments(goods.getId());
        // titles and fragments are filled in step; index i of each must describe the same page.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("综述");
        fragments.add(summary);
        titles.add("评测");
        fragments.add(EquipmentArticleFragment.instance(goods.getId(), EquipmentArticleFragment.KIND_EVALUATING));
        titles.add("视频");
        fragments.add(EquipmentArticleFragment.instance(goods.getId(), EquipmentArticleFragment.KIND_VIDEO));
        titles.add("资讯");
        fragments.add(EquipmentArticleFragment.instance(goods.getId(), EquipmentArticleFragment.KIND_NEWS));

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 3 keeps all four pages alive once built, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ArticleFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is already current; values outside 0 to 3 are ignored, so a tab of 7 opens on the
        // summary.
        if (tab > 0 && tab < fragments.size()) {
            viewPager.setCurrentItem(tab);
        }
    }
}
