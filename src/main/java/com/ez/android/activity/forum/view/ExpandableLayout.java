/*
 * A RelativeLayout with a fixed header and a content area that opens and closes by animating the
 * content's height. Both parts are inflated from layout resources named in XML attributes. The
 * content's natural height is measured once during construction and is the target of every
 * expansion. show, hide and the private toggle start a ValueAnimator and set isAnimationRunning,
 * which a Handler post clears after the same duration; while the flag is set, further requests are
 * ignored. Each animator's last frame updates isOpened and notifies the OnExpandableListener.
 */
package com.ez.android.activity.forum.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ez.android.R;

public class ExpandableLayout extends RelativeLayout {
    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private Handler handler;
    private ViewGroup expandableLayout, contentRootLayout;
    private Integer duration;
    private FrameLayout headerLayout;
    private int contentHeight;
    /**
     * Boxed flags set to false in init before any other use. isOpened changes only on an
     * animator's last frame, not when an animation starts.
     */
    private Boolean isAnimationRunning, isOpened;
    private ValueAnimator closeAnimator, openAnimator;

    private OnExpandableListener expandableListener;
    private void init(final Context context, final AttributeSet attributeSet) {
        isAnimationRunning = false;
        isOpened = false;
        initView(context, attributeSet);
        initListener();
    }
    private void initListener() {
    }
    private void initView(final Context context, final AttributeSet attributeSet) {
        inflate(context, R.layout.layout_expandable, this);
        headerLayout = (FrameLayout) findViewById(R.id.view_expandable_headerlayout);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableLayout);
        // styleable indices: 0 content layout, 1 duration, 2 header layout
        int headerLayoutRes = typedArray.getResourceId(2, -1);
        int contentLayoutRes = typedArray.getResourceId(0, -1);
        contentRootLayout = (FrameLayout) this.findViewById(R.id.view_expandable_contentLayout);
        // Both layout attributes are required. The check runs before the edit-mode return, so a
        // missing attribute also fails in the layout preview.
        if (headerLayoutRes == -1 || contentLayoutRes == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
        // In the layout editor only the empty shell is shown, because the header and content are
        // not inflated.
        if (isInEditMode()) {
            return;
        }
        // Without a duration attribute, the platform's short animation time in milliseconds is
        // used.
        duration = typedArray.getInt(1, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        //创建headerLayout
        View headerView = View.inflate(context, headerLayoutRes, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerView);
        //创建contentLayout
        View contentView = View.inflate(context, contentLayoutRes, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentRootLayout.addView(contentView);
        typedArray.recycle();
        expandableLayout = contentRootLayout;
        expandableLayout.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Captured once at construction. Content that changes size later still grows to this value
        // before switching to WRAP_CONTENT on the final frame.
        contentHeight = expandableLayout.getMeasuredHeight();
    }
    /**
     * Chooses the direction from isOpened. onWillExpandable receives the current isOpened value
     * before the animation starts.
     */
    private void performExpandOrCollapse() {
        if (!isAnimationRunning) {
            if (expandableListener != null) {
                expandableListener.onWillExpandable(isOpened);
            }
            if (isOpened) {
                collapse(expandableLayout);
            } else {
                expand(expandableLayout);
            }
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }

    private Handler postDelayedAnimEnd() {
        if (handler == null) {
            // Uses the view's own handler when attached, otherwise one on the main looper, and
            // keeps it for later posts.
            handler = getHandler() != null ? getHandler() : new Handler(Looper.getMainLooper());
        }
        // The busy flag is cleared by time, duration milliseconds after the start, and not by the
        // animator's own end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimationRunning = false;
            }
        }, duration);
        return handler;
    }

    public void hide() {
        if (!isAnimationRunning) {
            collapse(expandableLayout);
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }

    /**
     * Neither show nor hide checks isOpened, so calling show while the layout is open replays the
     * growth from zero height.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(expandableLayout);
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }
    private void expand(final View view) {
        view.setVisibility(VISIBLE);
        getOpenValueAnimator(view).setDuration(duration).start();
    }
    private void collapse(final View view) {
        getCloseValueAnimator(view).setDuration(duration).start();
    }
    private ValueAnimator getCloseValueAnimator(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        closeAnimator = ValueAnimator.ofFloat(0, 1);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = animation.getAnimatedFraction();

                // On the last frame the view is set to GONE and marked closed. On earlier frames
                // the height shrinks in step: an initialHeight of 300 at fraction 0.5 gives 150.
                if (interpolatedTime == 1) {
                    view.setVisibility(GONE);
                    isOpened = false;
                    if (expandableListener != null) {
                        expandableListener.onExpandable(isOpened);
                    }
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        });
        return closeAnimator;
    }
    private ValueAnimator getOpenValueAnimator(final View view) {
        final int targetHeight = contentHeight;

        openAnimator = ValueAnimator.ofFloat(0, 1);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = animation.getAnimatedFraction();

                if (interpolatedTime == 1) {
                    isOpened = true;
                    if (expandableListener != null) {
                        expandableListener.onExpandable(isOpened);
                    }
                }

                // Heights grow from zero to contentHeight, so 400 at fraction 0.25 gives 100. The
                // final frame switches to WRAP_CONTENT so the content can size itself afterwards.
                view.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }
        });
        return openAnimator;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }
    public ViewGroup getExpandLayout() {
        return expandableLayout;
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public void setOnExpandableListener(OnExpandableListener listener) {
        this.expandableListener = listener;
    }

    /**
     * onWillExpandable is called only by the internal toggle, not by show or hide. onExpandable is
     * called from the final frame of every expand or collapse.
     */
    public static interface OnExpandableListener {
        /**
         * 响应动画结束的回调，（onWillExpandable回调之后）
         *
         * @param isOpen true展开，false合并
         */
        public void onExpandable(boolean isOpen);

        /**
         * 响应动画执行前的回调，（onExpandable回调之前）
         *
         * @param isOpen true即将展开，false即将合并
         */
        public void onWillExpandable(boolean isOpen);
    }
}
