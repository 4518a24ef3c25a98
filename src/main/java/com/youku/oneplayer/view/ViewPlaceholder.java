/*
 * Used by LazyInflatedView, which adds it to a layer container and calls inflate once it has a
 * parent. Being invisible and not drawing, it costs almost nothing while it waits.
 */
package com.youku.oneplayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty, invisible view that keeps a place in a layer until the real view is inflated; then
 * the layout takes its place (index and layout params) in the parent.
 */
public class ViewPlaceholder extends View {

    private final int layoutResource;

    public ViewPlaceholder(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public int getLayoutResource() {
        return layoutResource;
    }

    /**
     * Returns the inflated view, or null when there is no layout or no parent yet.
     */
    public View inflate() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || layoutResource == 0) {
            return null;
        }
        // attachToRoot is false, so the parent serves only to build layout params of the right
        // type, and the view is added below by hand.
        View view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        // The index is read before removal, so the new view takes the same position among its
        // siblings.
        int index = parent.indexOfChild(this);
        // removeViewInLayout skips the layout request between removal and addition; the addView
        // that follows requests one.
        parent.removeViewInLayout(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        // When present, the placeholder's own params are used instead of the ones the inflated
        // root got from its XML.
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        return view;
    }
}
