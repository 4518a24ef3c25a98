/*
 * A FrameLayout that inflates its own progress bar, icon and message, and switches among them
 * through setErrorType, which also records the state. Taps reach the layout itself and are passed
 * to the listener from setOnLayoutClickListener only while mClickEnable is set. setErrorType turns
 * that flag on for the error and empty states and off for loading. A message from setErrorMessage
 * is stored and shown by the error and empty states, and defaultMessage picks a string when none
 * is set.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.skin.SkinsUtil;
import com.midatia.common.kit.utils.TDevice;

/**
 * Overlay that covers a list or page while it loads, when loading failed or when it is empty.
 * States: 1 = network error (tap to retry), 2 = loading, 3 = no data, 4 = hidden.
 */
public class AHErrorLayout extends FrameLayout implements View.OnClickListener {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private ProgressBar mLoading;
    private ImageView mIvIcon;
    private TextView mTvMessage;
    private OnClickListener mListener;
    /**
     * Starts as loading, matching the setErrorType call in init.
     */
    private int mErrorState = NETWORK_LOADING;
    private String mMessage;
    private boolean mClickEnable = true;

    public AHErrorLayout(Context context) {
        super(context);
        init(context);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_error_layout, this);
        mLoading = (ProgressBar) findViewById(R.id.error_loading);
        mIvIcon = (ImageView) findViewById(R.id.iv_error_icon);
        mTvMessage = (TextView) findViewById(R.id.tv_error_message);
        // super.setOnClickListener registers this class's onClick for taps. Other callers give
        // their handler through setOnLayoutClickListener instead.
        super.setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // Only the error and empty states react; a tap while loading is ignored.
        if (mClickEnable && mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Takes a resource id, unlike View.setBackground, which takes a Drawable.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Sets the text shown in the error state; the code is kept for callers that pass one. */
    public void setErrorMessage(String msg) {
        setErrorMessage(msg, 0);
    }

    public void setErrorMessage(String msg, int code) {
        // The message is always stored. It is shown at once only when the current state has a
        // message line; otherwise the next setErrorType to error or empty picks it up. An empty
        // msg brings back the default text.
        mMessage = msg;
        if (mErrorState == NETWORK_ERROR || mErrorState == NODATA) {
            mTvMessage.setText(TextUtils.isEmpty(msg) ? defaultMessage(mErrorState) : msg);
        }
    }

    /** Takes its colours from the current skin, so the layout follows day and night mode. */
    public void openNightMode() {
        setBackgroundColor(SkinsUtil.getColor(getContext(), "bgcolor01"));
        mTvMessage.setTextColor(SkinsUtil.getColor(getContext(), "desc_color"));
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setErrorType(int type) {
        // Made visible first for every type. HIDE_LAYOUT then hides it again, and an unknown type
        // leaves the layout shown with its previous state and children.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                mLoading.setVisibility(GONE);
                mIvIcon.setVisibility(VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_page_error);
                // Offline, the stored message is ignored and the no-network text is always shown.
                // Online, the stored message wins unless it is empty.
                String msg = TDevice.hasInternet() ? mMessage : null;
                mTvMessage.setText(TextUtils.isEmpty(msg) ? defaultMessage(NETWORK_ERROR) : msg);
                mTvMessage.setVisibility(VISIBLE);
                mClickEnable = true;
                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                mLoading.setVisibility(VISIBLE);
                mIvIcon.setVisibility(GONE);
                mTvMessage.setText(R.string.error_view_loading);
                mTvMessage.setVisibility(VISIBLE);
                // Taps are ignored while loading, so a retry cannot start during a load.
                mClickEnable = false;
                break;
            case NODATA:
                mErrorState = NODATA;
                mLoading.setVisibility(GONE);
                mIvIcon.setVisibility(VISIBLE);
                mIvIcon.setImageResource(R.drawable.ic_page_empty);
                mTvMessage.setText(TextUtils.isEmpty(mMessage) ? defaultMessage(NODATA) : mMessage);
                mTvMessage.setVisibility(VISIBLE);
                mClickEnable = true;
                break;
            case HIDE_LAYOUT:
                mErrorState = HIDE_LAYOUT;
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private String defaultMessage(int state) {
        // No data gets one fixed text. Every other state gets the load-error text when the device
        // has internet and the network-error text when it does not.
        if (state == NODATA) {
            return getResources().getString(R.string.error_view_no_data);
        }
        return getResources().getString(TDevice.hasInternet() ? R.string.error_view_load_error_click_to_refresh
                : R.string.error_view_network_error_click_to_refresh);
    }
}
