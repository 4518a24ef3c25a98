/*
 * Lets an activity be dismissed by sliding. It moves the window's existing content into an
 * inflated SlidingLayout and shows a preview image alongside it. onActivityCreate clears the
 * window backgrounds, and onPostCreate must run after the content view exists, since
 * attachToActivity reparents the decor's first child. The slide listener grows and shifts the
 * preview from 85% toward full size as the panel moves, then finishes the activity without
 * animation once fully slid. The preview bitmap arrives as bytes in the launching intent, and the
 * translucency conversions call Activity methods found by reflection.
 */
package com.telvitia.common.ui.slideback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.telvitia.common.R;
import com.telvitia.common.kit.util.TDevice;

import java.lang.reflect.Method;

public class SlidingActivityHelper {
    private Activity mActivity;
    /**
     * Horizontal shift of the preview at rest, equal to half the width freed by scaling to
     * MIN_SCALE; set in attachToActivity.
     */
    private float mInitOffset;
    private static final float MIN_SCALE = 0.85f;
    /**
     * Assigned in attachToActivity, so the slide listener relies on that having run first.
     */
    private View mPreview;
    /**
     * With hideTitle true, no title is inflated; a titleResId of -1 selects the default
     * title_layout.
     */
    private boolean hideTitle = true;
    private int titleResId = -1;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // attachToActivity later gives the theme background back to the reparented content only.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
    }

    public void onPostCreate() {
        // The decor must already hold the content view, because attachToActivity moves it into the
        // slide layout.
        attachToActivity(mActivity);
        convertActivityFromTranslucent();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void attachToActivity(final Activity activity) {
        final View layout = (View) LayoutInflater.from(activity).inflate(
                R.layout.slide_layout, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: a 1080 px wide screen gives 1080 * 0.15 / 2 = 81 px.
        mInitOffset = dm.widthPixels * (1 - MIN_SCALE) / 2;

        mPreview = layout.findViewById(R.id.iv_preview);
        // The preview is padded by the status bar height only when a status bar exists and the
        // intent does not set has_actionbar.
        final boolean hasActionBar = activity.getIntent().getBooleanExtra("has_actionbar", false);
        if (TDevice.hasStatusBar(mActivity) && !hasActionBar) {
            int statusBar = TDevice.getStatusBarHeight();
            mPreview.setPadding(0, statusBar, 0, 0);
        }

        final FrameLayout contentView = (FrameLayout) layout.findViewById(R.id.content_view);
        if (!hideTitle) {
            mInflater.inflate(titleResId == -1 ? R.layout.title_layout : titleResId, contentView);
        }

        // Reads the theme's windowBackground resource id, or 0 if it is unset;
        // setBackgroundResource(0) clears the background.
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // The decor's first child is removed before it is added to content_view, because a view
        // can have only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        contentView.addView(decorChild, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SlidingLayout slidingLayout = (SlidingLayout) layout.findViewById(R.id.slide_layout);
        slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
        slidingLayout.setSliderFadeColor(0);
        slidingLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onPanelSlide(View panel, float slideOffset) {
                int sdk = Build.VERSION.SDK_INT;
                // An offset of 0 or below means rest size, between 0 and 1 means interpolation,
                // and 1 or more means reset and finish.
                if (slideOffset <= 0) {
                    // not slid yet
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setScaleX(MIN_SCALE);
                        mPreview.setScaleY(MIN_SCALE);
                    } else {
                        // Below Honeycomb, View has no scale setters, so the NineOldAndroids
                        // helper applies them.
                        ViewHelper.setScaleX(mPreview, MIN_SCALE);
                        ViewHelper.setScaleY(mPreview, MIN_SCALE);
                    }
                } else if (slideOffset < 1) {
                    // sliding: grow the preview towards full size
                    float scale = (MIN_SCALE + (1 - MIN_SCALE) * Math.abs(slideOffset));
                    // Example: offset 0.5 gives scale 0.85 + 0.15 * 0.5 = 0.925 and a shift of 81
                    // * 0.5 = 40.5 px on a 1080 px screen; these reach 1 and 0 at a full slide.
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                        mPreview.setScaleX(scale);
                        mPreview.setScaleY(scale);
                    } else {
                        ViewHelper.setTranslationX(mPreview, mInitOffset * (1 - slideOffset));
                        ViewHelper.setScaleX(mPreview, scale);
                        ViewHelper.setScaleY(mPreview, scale);
                    }
                } else {
                    // fully slid
                    if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                        mPreview.setScaleX(1);
                        mPreview.setScaleY(1);
                        mPreview.setTranslationX(0);
                    } else {
                        ViewHelper.setScaleX(mPreview, 1);
                        ViewHelper.setScaleY(mPreview, 1);
                        ViewHelper.setTranslationX(mPreview, 0);
                    }
                    activity.finish();
                    // Suppresses the window exit animation, since the slide already animated the
                    // exit.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });

        // Missing, empty or undecodable bytes leave the preview with only a transparent
        // background.
        byte[] bis = activity.getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);
        if (bis != null && bis.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            if (bitmap != null) {
                ((ImageView) mPreview).setImageBitmap(bitmap);
                // init scale of preview
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Starts at MIN_SCALE to match the listener's at-rest state before any slide
                    // event.
                    mPreview.setScaleX(MIN_SCALE);
                    mPreview.setScaleY(MIN_SCALE);
                } else {
                    ViewHelper.setScaleX(mPreview, MIN_SCALE);
                    ViewHelper.setScaleY(mPreview, MIN_SCALE);
                }
            } else mPreview.setBackgroundResource(R.color.transparent);
        } else {
            mPreview.setBackgroundResource(R.color.transparent);
        }
    }

    public void convertActivityFromTranslucent() {
        try {
            // convertFromTranslucent is invoked only below API 19, and any throwable from the
            // lookup or the call is ignored.
            if (Build.VERSION.SDK_INT < 19) {
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(mActivity, (Object[]) null);
            }
        } catch (Throwable th) {
        }
    }

    public void convertActivityToTranslucent() {
        try {
            // The nested class whose simple name contains TranslucentConversionListener supplies
            // the parameter type; if none matches, the lookup runs with a null type and any
            // failure is ignored.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // The null listener is wrapped in an array so invoke receives one null argument rather
            // than a null argument array.
            method.invoke(mActivity, new Object[]{null});
        } catch (Throwable th) {
        }
    }
}
