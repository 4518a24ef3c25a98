/*
 * A frame that lays a loading panel or an error/empty panel over a content view, leaving the
 * actual view switching to LCEViewAnimator. init inflates view_lce once, binds the child views
 * with ButterKnife and starts hidden; each show call makes the frame visible, and hide hands the
 * frame itself to the animator. The error and empty states share one panel, message text, icon and
 * action button, so the icon, button label and listener are set through setters beforehand and are
 * read only when a show method runs. The optional toView is passed straight through to the
 * animator.
 */
package com.ez.android.activity.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ez.android.R;
import com.midatia.common.base.ILCEView;
import com.midatia.common.kit.utils.TDevice;

/**
 * LCE视图: loading, content(use view), error/empty 3种状态布局.
 */
public class LCEView extends FrameLayout implements ILCEView {
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_refresh)
    TextView mRefreshButton;
    @BindView(R.id.iv_error_icon)
    ImageView mIvErrorIcon;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * The error and empty states keep separate listener and label pairs, so each can offer a
     * different button.
     */
    private OnActionClickListener mErrorActionListener;
    private OnActionClickListener mEmptyActionListener;
    private String mEmptyAction;
    private String mErrorAction;

    /**
     * Drawable resource ids; 0 means no icon, and the image view is then hidden.
     */
    private int errorIcon,emptyIcon;

    public LCEView(Context context) {
        super(context);
        init(context);
    }

    public LCEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LCEView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LCEView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.view_lce, null);
        // Fields are bound from the inflated root before it is added, so they are usable as soon
        // as the constructor returns.
        ButterKnife.bind(this, root);
        addView(root);
        // Stays invisible until a show method is called.
        setVisibility(GONE);
    }

    @Override
    public void showError(String error, int code) {
        showError(null, error, code);
    }

    @Override
    public void showError(View toView, String error, int code) {
        // A missing message falls back to the server-error text, but with no network the
        // no-internet text replaces any message, even a supplied one; for example
        // showError("timeout", 500) while offline shows the no-internet tip.
        if (TextUtils.isEmpty(error)) {
            error = getResources().getString(R.string.tip_server_error);
        }
        if (!TDevice.hasInternet()) {
            error = getResources().getString(R.string.tip_no_internet);
        }

        mTvMessage.setText(error);

        setVisibility(VISIBLE);
        LCEViewAnimator.showErrorView(loadingView, toView, errorView);
        mRefreshButton.setVisibility(VISIBLE);
        if (errorIcon != 0) {
            mIvErrorIcon.setImageResource(errorIcon);
            mIvErrorIcon.setVisibility(VISIBLE);
        } else {
            mIvErrorIcon.setVisibility(GONE);
        }
        // The button made visible above is kept only when an error listener is set; otherwise it
        // is hidden again.
        if (mErrorActionListener != null) {
            mRefreshButton.setVisibility(VISIBLE);
            // A null or empty label falls back to the refresh string.
            mRefreshButton.setText(TextUtils.isEmpty(mErrorAction)?getResources().getString(R.string.refresh):mErrorAction);
            mRefreshButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorActionListener != null) {
                        mErrorActionListener.onClickLECRefresh();
                    }
                }
            });
        } else {
            mRefreshButton.setVisibility(GONE);
        }
    }

    @Override
    public void showEmpty(String empty) {
        showEmpty(null, empty);
    }

    @Override
    public void showEmpty(View toView, String empty) {
        showEmpty(toView, empty, null);
    }

    public void showEmpty(View toView, String empty, String desc) {
        // Unlike showError, the empty text is shown as given with no fallback, and a null or empty
        // desc hides the description line.
        mTvMessage.setText(empty);
        setVisibility(VISIBLE);
        LCEViewAnimator.showErrorView(loadingView, toView, errorView);
        mRefreshButton.setVisibility(GONE);
        if (emptyIcon != 0) {
            mIvErrorIcon.setImageResource(emptyIcon);
            mIvErrorIcon.setVisibility(VISIBLE);
        } else {
            mIvErrorIcon.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(desc)) {
            mTvDesc.setVisibility(GONE);
        } else {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(VISIBLE);
        }
        // The click handler is replaced on each call, so the most recently configured empty
        // listener receives taps.
        if (mEmptyActionListener != null) {
            mRefreshButton.setVisibility(VISIBLE);
            mRefreshButton.setText(TextUtils.isEmpty(mEmptyAction)?getResources().getString(R.string.refresh):mEmptyAction);
            mRefreshButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEmptyActionListener != null) {
                        mEmptyActionListener.onClickLECRefresh();
                    }
                }
            });
        } else {
            mRefreshButton.setVisibility(GONE);
        }
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(View toView) {
        setVisibility(VISIBLE);
        LCEViewAnimator.showLoading(loadingView, toView, errorView);
        // The action button is hidden while loading so a refresh cannot be tapped mid-load.
        mRefreshButton.setVisibility(GONE);
    }

    @Override
    public void hide() {
        hide(null);
    }

    @Override
    public void hide(View toView) {
        // Passes this frame along with both panels and the content target, so the animator can
        // switch from the overlay back to the content.
        LCEViewAnimator.showContent(this, loadingView, toView, errorView);
    }

    @Override
    public boolean isLoading() {
        // Reports loading only while the loading panel is visible, and false if it is absent.
        return loadingView != null && loadingView.getVisibility() == VISIBLE;
    }

    /**
     * The first argument is the error button label, not an error message; the listener takes
     * effect at the next showError call.
     */
    public void setOnActionClickListener(String error, OnActionClickListener listener) {
        this.mErrorActionListener = listener;
        this.mErrorAction = error;
    }

    public void setOnEmptyActionClickListener(String error, OnActionClickListener listener) {
        this.mEmptyActionListener = listener;
        this.mEmptyAction = error;
    }

    /**
     * Both panels get the same color resource so switching between them keeps one background.
     */
    public void setLoadingBackground(@ColorRes int color) {
        loadingView.setBackgroundResource(color);
        errorView.setBackgroundResource(color);
    }

    public void setErrorIcon(int error){
        errorIcon = error;
    }

    public void setEmptyIcon(int empty) {
        emptyIcon = empty;
    }

    public interface OnActionClickListener {
        public void onClickLECRefresh();
    }
}
