/*
 * Runs a swipeable welcome guide whose pages are images listed in an array resource. Only a tap on
 * the last page saves the "guide shown" flag, opens MainActivity and closes this screen. A
 * CirclePageIndicator follows the pager. CrossfadePageTransformer holds each page in place during
 * a swipe and fades and slides only its image. On Lollipop and later the layout extends under a
 * transparent status bar. The presenter is a bare MvpBasePresenter with no logic of its own.
 */
package com.ez.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.nineoldandroids.view.ViewHelper;
import com.midatia.common.kit.adapter.RecyclingPagerAdapter;
import com.midatia.common.widget.indicator.CirclePageIndicator;

public class WelcomeActivity extends MBaseActivity {
    private ViewPager mViewPager;
    private CirclePageIndicator indicator;

    private WelcomeGuidePagerAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        this.mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter calls this delegate only from the last page. finish() removes the guide from
        // the back stack, so Back from MainActivity does not return here.
        mAdapter = new WelcomeGuidePagerAdapter(this, new WelcomeGuidePagerAdapter.GuideOperationDelegate() {
            @Override
            public void onGuideClick(View v) {
                Application.setHasShowGuide(true);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        this.mViewPager.setAdapter(mAdapter);
        // Passing true reverses the pager's drawing order, from last page to first. This is the
        // value ViewPager expects to go with a transformer.
        this.mViewPager.setPageTransformer(true, new CrossfadePageTransformer());

        this.indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        this.indicator.setViewPager(this.mViewPager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw under the status bar. The
            // transparent status bar colour then lets the guide images show through it.
            // setStatusBarColor exists only from API 21, hence the version check.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    public static class WelcomeGuidePagerAdapter extends RecyclingPagerAdapter {
        private int[] images;
        /**
         * Caches one inflated page per position and never evicts it, so each guide page is
         * inflated once and then reused, whatever convertView is passed.
         */
        private SparseArray<View> views = new SparseArray<View>();
        private GuideOperationDelegate delegate;

        public WelcomeGuidePagerAdapter(Context ctx, GuideOperationDelegate delegate) {
            this.delegate = delegate;
            // Resolves each entry of the guide_images array to a drawable resource id. An entry
            // that is not a resource becomes 0.
            TypedArray array = ctx.getResources().obtainTypedArray(R.array.guide_images);
            int length = array.length();
            this.images = new int[length];
            for (int i = 0; i < length; i++) {
                images[i] = array.getResourceId(i, 0);
            }
            // A TypedArray must be recycled once its values have been copied out. The ids are kept
            // in images, so the array is no longer needed.
            array.recycle();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            View root;
            if ((root = views.get(position)) != null) {

            } else {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                // Inflated with no parent; ViewPager supplies the layout params when it adds the
                // page.
                root = inflater.inflate(R.layout.pager_welcome_guide, null);
                views.put(position, root);
            }
            ImageView image = (ImageView) root.findViewById(R.id.iv_image);
            // The image and click listener are set again on every call, so a cached view always
            // gets a listener that captures the position being bound now.
            image.setImageResource(images[position]);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the final page reacts to taps. With three images getCount() is 3, so
                    // only position 2 calls the delegate.
                    if (position == getCount() - 1) {
                        if (delegate != null) {
                            delegate.onGuideClick(v);
                        }
                    }
                }
            });
            return root;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        public interface GuideOperationDelegate {
            void onGuideClick(View v);
        }
    }

    public class CrossfadePageTransformer implements ViewPager.PageTransformer {

        /**
         * position is 0 for the centred page, -1 for a page fully off to the left and 1 for one
         * fully off to the right.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            View backgroundView = view.findViewById(R.id.iv_image);

            // Translating by -position times the width cancels the pager's own scroll. For
            // example, width 1080 at position 0.25 gives -270, so the page container stays put
            // while the swipe runs.
            if (0 <= position && position < 1) {
                ViewHelper.setTranslationX(view, pageWidth * -position);
            }
            // The same offset is applied to the page leaving on the left, so both visible pages
            // stay fixed and only their images move.
            if (-1 < position && position < 0) {
                ViewHelper.setTranslationX(view, pageWidth * -position);
            }

            if (position <= -1.0f || position >= 1.0f) {
            } else if (position == 0.0f) {
            } else {
                // The image moves at half the page width per unit of position and fades with
                // distance. At width 1080 and position 0.25 this gives 540 × 0.25 = 135 px and
                // alpha 0.75. Pages at exactly 0 or at ±1 and beyond are left unchanged.
                if (backgroundView != null) {
                    ViewHelper.setTranslationX(backgroundView, pageWidth / 2 * position);
                    ViewHelper.setAlpha(backgroundView, 1.0f - Math.abs(position));
                }
            }
        }

    }

}
