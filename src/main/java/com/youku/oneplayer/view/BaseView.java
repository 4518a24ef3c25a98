/*
 * Contract between a plugin view and its presenter P: getView gives the view's root, and inflate
 * with isInflated lets the view be built on demand.
 */
package com.youku.oneplayer.view;

import android.view.View;

/**
 * View side of a plugin: shown and hidden by its presenter, inflated on first use.
 */
public interface BaseView<P extends BasePresenter> {
    void setPresenter(P presenter);

    void show();

    void hide();

    View getView();

    void inflate();

    boolean isInflated();
}
