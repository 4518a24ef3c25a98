/*
 * Defers building a plugin view. On first use, inflate adds the ViewPlaceholder from onCreateView
 * to the container of the layer named by mLayerId, then has the placeholder replace itself with
 * the real layout. show calls inflate, so the first show creates the view and later calls only
 * change its visibility. hide before any show only records the state. If the layer cannot be
 * found, the placeholder is discarded and a later call tries again.
 */
package com.youku.oneplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;

/**
 * A plugin view that holds only a placeholder in its layer until it is first shown; then its
 * layout is inflated in that place and onInflate is called with it.
 */
public abstract class LazyInflatedView {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected ILMLayerManager<ViewGroup> mLayerManager;
    protected String mLayerId;
    protected int mLayoutId;
    protected View mInflatedView;
    protected boolean isShow;
    /**
     * Set only when inflation succeeds; isInflated() checks mInflatedView rather than this flag.
     */
    protected boolean isInflated;
    /**
     * Created once and attached to the layer container. After a successful inflate it has been
     * removed from that container, and the field still refers to it.
     */
    private ViewPlaceholder placeholder;
    private OnInflateListener onInflateListener;

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        this(context, layerManager, layerId, 0);
    }

    /**
     * A layoutId of 0 is accepted, but the default placeholder never inflates with it, so the view
     * stays null unless onCreateView is overridden.
     */
    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutId) {
        this.mContext = context;
        this.mLayerManager = layerManager;
        this.mLayerId = layerId;
        this.mLayoutId = layoutId;
    }

    /**
     * The placeholder that stands for this view in its layer; override to give another layout.
     */
    public ViewPlaceholder onCreateView(Context context) {
        return new ViewPlaceholder(context, mLayoutId);
    }

    /**
     * Called once, right after the layout replaces the placeholder; subclasses look up their child
     * views here.
     */
    protected void onInflate(View inflatedView) {
    }

    public void setOnInflateListener(OnInflateListener listener) {
        this.onInflateListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public void inflate() {
        // Guards against inflating twice, since after success the placeholder no longer has a
        // parent.
        if (isInflated()) {
            return;
        }
        // Once attached, the placeholder is reused. If it is attached but inflation returned null,
        // later calls retry inflate on that same placeholder.
        if (placeholder == null) {
            placeholder = onCreateView(mContext);
            try {
                ViewGroup container = mLayerManager.getLayerById(mLayerId, mContext).getUIContainer();
                container.addView(placeholder);
            } catch (LMLayerDataSourceException e) {
                e.printStackTrace();
                placeholder = null;
                return;
            }
        }
        mInflatedView = placeholder.inflate();
        // When inflate returns null, nothing is marked inflated and neither callback runs.
        if (mInflatedView != null) {
            isInflated = true;
            onInflate(mInflatedView);
            if (onInflateListener != null) {
                onInflateListener.onInflate();
            }
        }
    }

    public boolean isInflated() {
        return mInflatedView != null;
    }

    public void show() {
        inflate();
        // Inflation can fail, so the view may still be null here; isShow is set to true either
        // way.
        if (mInflatedView != null) {
            mInflatedView.setVisibility(View.VISIBLE);
        }
        isShow = true;
    }

    public void hide() {
        if (mInflatedView != null) {
            mInflatedView.setVisibility(View.GONE);
        }
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    public View getView() {
        return mInflatedView;
    }

    public View getInflatedView() {
        return mInflatedView;
    }

    /**
     * Ignores a null view and skips the call when the visibility already matches.
     */
    protected void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    protected void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
