/*
 * Builds a store home-page ad carousel: it inflates a layout with an auto-scrolling pager and a
 * circle indicator, gives the pager an ImageAdapter of StoreModel ads, and keeps the indicator in
 * step with the selected page. The adapter reports Integer.MAX_VALUE pages whenever it has items
 * and maps each page back with position modulo the list size, so swiping never reaches an end.
 * setData fills the adapter and sets the indicator's count, which the page listener needs before
 * it updates anything. onResume and onPause start and stop the automatic scrolling.
 */
package com.ez.android.activity.store.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.store.SmartOpenHelper;
import com.ez.android.activity.widget.CircleFlowIndicator;
import com.ez.android.activity.widget.autioscrollpager.AutoScrollViewPager;
import com.ez.android.model.store.StoreModel;
import com.ez.android.model.store.StorePagerModel;
import com.telvitia.common.kit.adapter.RecyclingPagerAdapter;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.List;

public class IndexPagerModelView extends RelativeLayout {

    private AutoScrollViewPager mViewPager;
    private CircleFlowIndicator mIndicator;
    /**
     * Created once in init and shared with setData, which swaps its list and attaches it to the
     * pager again.
     */
    private ImageAdapter mADAdapter;

    public IndexPagerModelView(Context context) {
        this(context, null);
    }

    public IndexPagerModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both private constructors chain to the four-argument super, which is marked for API 21, so
     * only the one- and two-argument constructors can be used from outside.
     */
    private IndexPagerModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    private IndexPagerModelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_store_index_pager_model, this);
        mViewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        mIndicator = (CircleFlowIndicator) findViewById(R.id.indicator2);
        mADAdapter = new ImageAdapter();
        mViewPager.setAdapter(mADAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The indicator count stays 0 until setData runs, so this guard skips updates
                // before data arrives and avoids a modulo by zero. Example: with 3 ads and virtual
                // page 7 selected, the indicator shows dot 7 % 3 = 1.
                if ((mIndicator != null) && (mIndicator.count != 0)) {
                    mIndicator.setCurrentIndex(i % mIndicator.count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mViewPager.setSlideBorderMode(2);
        mViewPager.setInterval(5000);
        // The pager fills the parent's width and its height is 11/34 of the screen width, e.g.
        // 1080 * 11 / 34 = 349.4, truncated to 349 px; the width variable only feeds the height.
        int width = (int) (TDevice.getScreenWidth() * 11.0f / 34);
        int height = width;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(params);
    }

    /**
     * 设置广告信息
     */
    public void setData(StorePagerModel model) {
        // The model and its ad list must be non-null, since both are dereferenced here and in the
        // next line; setting the adapter again makes the pager rebuild its pages from the new
        // list.
        mADAdapter.setList(model.getAds());
        mIndicator.count = model.getAds().size();
        mViewPager.setAdapter(mADAdapter);
    }

    public void onResume() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll();
        }
    }

    public void onPause() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    /**
     * 广告图片适配器
     */
    static class ImageAdapter extends RecyclingPagerAdapter {
        /**
         * Starts empty so getCount returns 0 and no page is built before setList is called.
         */
        private List<StoreModel> list = new ArrayList<>();
        /**
         * Set only in the constructor, so it is always true and the adapter always runs in looping
         * mode.
         */
        private boolean isInfiniteLoop;

        public ImageAdapter() {
            this.isInfiniteLoop = true;
        }

        public void setList(List<StoreModel> list) {
            // The caller's list is kept by reference, not copied; a null list would make getCount
            // throw.
            this.list = list;
            notifyDataSetChanged();
        }

        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // The cast below holds because this adapter only ever creates ImageView instances for
            // convertView to recycle.
            if (view == null) {
                view = new ImageView(parent.getContext());
            }

            // Maps the virtual page to a real ad, e.g. page 10 with 4 ads reads item 2.
            final StoreModel item = list.get(getPosition(position));
            ImageView imageView = (ImageView) view;
            Glide.with(imageView.getContext()).load(item.getThumb()).into(imageView);
            // The listener is replaced on every bind so a recycled view opens the item it now
            // shows, not the one it showed before.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartOpenHelper.goSmartPage(v.getContext(), item);
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // An empty list yields 0 pages; any non-empty list yields Integer.MAX_VALUE virtual
            // pages that getPosition folds back into range.
            return isInfiniteLoop ? (list.size() == 0 ? 0 : Integer.MAX_VALUE) : list.size();
        }

        /**
         * get really position
         */
        private int getPosition(int position) {
            // The size check keeps an empty list from causing a division by zero.
            return isInfiniteLoop && list.size() != 0 ? position % list.size() : position;
        }
    }
}
