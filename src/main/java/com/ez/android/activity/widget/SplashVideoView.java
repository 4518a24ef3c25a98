/*
 * Overrides measurement only; playback is left entirely to VideoView.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Full-screen VideoView for the splash video: it always fills the space given to it instead of
 * keeping the video's aspect ratio.
 */
public class SplashVideoView extends VideoView {

    public SplashVideoView(Context context) {
        super(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize takes the spec size for EXACTLY and AT_MOST, so the
        // view fills the parent's space whatever the video's size. In UNSPECIFIED mode it measures
        // 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
