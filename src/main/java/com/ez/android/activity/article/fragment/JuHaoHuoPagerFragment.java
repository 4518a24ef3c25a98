/*
 * Hosts a tabbed ViewPager that holds a single tab backed by JuHaoHuoFragmentV2, plus a search
 * button and a shop button. The root view is inflated once and reused whenever the view is created
 * again. The pager adapter is also built only once, so the same child fragment list is reused
 * across view re-creations.
 */
package com.ez.android.activity.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.search.SearchActivity;
import com.ez.android.util.WXHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class JuHaoHuoPagerFragment extends BaseFragment {

    private View mRootView;
    private SlidingTabLayout tabs;
    private ViewPager viewPager;
    private ArticleFragmentPagerAdapter adapter;
    private ImageView mSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_juhaohuo_pager, container, false);
            // initViews runs only on a fresh inflation, so the listeners and the adapter are wired
            // once per root view.
            initViews(mRootView);
        } else {
            // A reused root may still be attached to its previous container. It is detached first
            // because a view can have only one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initViews(View view) {
        tabs = (SlidingTabLayout) view.findViewById(R.id.tab);
        tabs.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mSearch = (ImageView) view.findViewById(R.id.iv_search);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                IntentUtils.startPreviewActivity(getActivity(), intent);
            }
        });
        viewPager.setOffscreenPageLimit(3);
        // Built once; getChildFragmentManager nests the tab fragments under this fragment.
        if (adapter == null) {
            List<String> names = new ArrayList<>();
            List<Fragment> list = new ArrayList<>();
            names.add("聚好货");
            list.add(new JuHaoHuoFragmentV2());
            adapter = new ArticleFragmentPagerAdapter(getChildFragmentManager(), list, names);
        }
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        view.findViewById(R.id.tv_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXHelper.openApp(getActivity());
            }
        });
    }

    @Override
    public void onSkinChangedFragment() {

    }
}
