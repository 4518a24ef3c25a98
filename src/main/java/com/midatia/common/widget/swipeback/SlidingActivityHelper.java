/*
 * Turns an activity into a swipe-back screen: it clears the window background, moves the
 * activity's content into a sliding layout and shows a preview image from the intent behind it. As
 * the panel slides, the preview grows from 85% scale and fades in, while the view beneath, taken
 * from SlideViewKeeper, shifts back into place. A full slide finishes the activity with no
 * transition. Call onActivityCreate first and onPostCreate once the content view is set, because
 * onPostCreate rearranges the decor view's children.
 */
package com.midatia.common.widget.swipeback;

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

import com.midatia.common.R;
import com.midatia.common.kit.utils.TDevice;

import java.lang.reflect.Method;

public class SlidingActivityHelper {
    private Activity mActivity;
    private View mPreview;
    private SlidingLayout slideLayout;
    private float mInitOffset;
    /**
     * While true, attachToActivity adds no title layout; otherwise it inflates titleResId into the
     * content frame, or the default title layout when titleResId is -1.
     */
    private boolean hideTitle = true;
    private int titleResId = -1;
    private static final float MIN_SCALE = 0.85f;
    private static final String TAG = "SlideHelper";

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void startAnimForActivity() {
        SlideViewKeeper.getSlideView();
    }

    public void onActivityCreate() {
        // A transparent window and a decor view with no background let the preview behind the
        // content show through; attachToActivity puts the theme background back on the content
        // view alone.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
    }

    public void onPostCreate() {
        attachToActivity(mActivity);
        convertActivityFromTranslucent();
    }

    private void attachToActivity(final Activity activity) {
        View background = LayoutInflater.from(activity).inflate(R.layout.midatia_swipe_back_slide_layout, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Half the width lost at minimum scale: 1080 px wide gives 1080 × 0.15 / 2 = 81 px.
        mInitOffset = dm.widthPixels * (1.0f - MIN_SCALE) / 2;
        mPreview = background.findViewById(R.id.iv_preview);
        // Reads the flag that IntentUtils stores under KEY_HAS_ACTIONBAR; without an action bar,
        // the preview is padded down by the status bar height.
        boolean hasActionBar = activity.getIntent().getBooleanExtra("has_actionbar", false);
        if (TDevice.hasStatusBar(mActivity) && !hasActionBar) {
            int statusBarHeight = TDevice.getStatusBarHeight();
            mPreview.setPadding(0, statusBarHeight, 0, 0);
        }
        FrameLayout contentLayout = (FrameLayout) background.findViewById(R.id.content_view);
        if (!hideTitle) {
            inflater.inflate(-1 == titleResId ? R.layout.midatia_swipe_back_title_layout : titleResId, contentLayout);
        }

        TypedArray a = activity.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Zero when the theme gives no resource id for windowBackground.
        int background_resource = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup originDecorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup originContentView = (ViewGroup) originDecorView.getChildAt(0);
        originContentView.setBackgroundResource(background_resource);
        // The content must leave the decor view before it is added to contentLayout, because a
        // view can have only one parent.
        originDecorView.removeView(originContentView);
        contentLayout.addView(originContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The decor view now holds the sliding layout, which wraps the original content.
        originDecorView.addView(background, p);
        slideLayout = (SlidingLayout) background.findViewById(R.id.slide_layout);
        slideLayout.setShadowResource(R.drawable.midatia_sliding_back_shadow);
        slideLayout.setSliderFadeColor(0);
        slideLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            	
                int SDK_INT = Build.VERSION.SDK_INT;
                // An offset of zero or less means the panel is at rest: the preview stays at
                // minimum scale and the view beneath is not shifted.
                if (slideOffset <= 0) {

                    if (SDK_INT >= 11) {
                        mPreview.setScaleX(MIN_SCALE);
                        mPreview.setScaleY(MIN_SCALE);
                    } else {
                        mPreview.setScaleX(MIN_SCALE);
                        mPreview.setScaleY(MIN_SCALE);
                    }

                    if (SlideViewKeeper.getSlideView() != null) {
                        SlideViewKeeper.getSlideView().setTranslationX(0);
                    }

                } else if (slideOffset < 1) {

                    // Linear from 0.85 to 1: an offset of 0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
                    float scale = MIN_SCALE + (1.0f - MIN_SCALE) * Math.abs(slideOffset);

                    if (SDK_INT >= 11) {
                        mPreview.setAlpha(slideOffset);
                        // Moves the preview from mInitOffset toward zero: 81 px at offset 0 and
                        // 40.5 px at offset 0.5.
                        mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                        mPreview.setScaleX(scale);
                        mPreview.setScaleY(scale);
                    } else {
                        mPreview.setAlpha(slideOffset);
                        mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                        mPreview.setScaleX(scale);
                        mPreview.setScaleY(scale);
                    }

                    if (SlideViewKeeper.getSlideView() != null) {
                        // A quarter of the view's width: 1080 gives 270, so at offset 0.5 the view
                        // sits 135 px to the left.
                        int slideDx = (int) (SlideViewKeeper.getSlideView().getWidth() * 0.25f);
                        SlideViewKeeper.getSlideView().setTranslationX(
                                -slideDx * (1 - slideOffset));
                    }

                } else {

                    // An offset of 1 or more means the panel has fully slid away, so the preview
                    // is reset before the activity finishes.
                    if (SDK_INT >= 11) {
                        mPreview.setScaleX(1);
                        mPreview.setScaleY(1);
                        mPreview.setAlpha(1);
                        mPreview.setTranslationX(0);
                    } else {
                        mPreview.setTranslationX(0);
                    }

                    if (SlideViewKeeper.getSlideView() != null)
                        SlideViewKeeper.getSlideView().setTranslationX(0);
                    activity.finish();
                    // Zero resources suppress the default exit transition.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });

        byte[] bis = activity.getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);

        // A missing, empty or undecodable image leaves a transparent preview; a decoded image
        // starts at minimum scale to match the panel at rest.
        if (bis != null && bis.length > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            if (bmp != null) {
                ((ImageView) mPreview).setImageBitmap(bmp);
                if (Build.VERSION.SDK_INT >= 11) {
                    mPreview.setScaleX(MIN_SCALE);
                    mPreview.setScaleY(MIN_SCALE);
                } else {
                    mPreview.setScaleX(MIN_SCALE);
                    mPreview.setScaleY(MIN_SCALE);
                }
            } else {
                mPreview.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            mPreview.setBackgroundResource(android.R.color.transparent);
        }

    }

    public void convertActivityFromTranslucent() {
        try {
            // Below API 19, looks up the hidden convertFromTranslucent method and calls it by
            // reflection; any failure is ignored.
            if (Build.VERSION.SDK_INT < 19) { // 4.4api
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(mActivity, new Object[]{null});
            }
        } catch (Throwable t) {
        }
    }

    public void convertActivityToTranslucent() {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The last nested class whose simple name contains TranslucentConversionListener is
            // used as the parameter type for convertToTranslucent; any failure below is ignored.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(mActivity, new Object[]{null});
        } catch (Throwable t) {
        }
    }

    public boolean closeActivity() {
        if (slideLayout != null) {
            // Returns the sliding layout's result as is; returns false before onPostCreate has
            // attached the layout.
            return slideLayout.openPane();
        }
        return false;
    }

}
