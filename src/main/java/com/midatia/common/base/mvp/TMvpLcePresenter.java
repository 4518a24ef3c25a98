package com.midatia.common.base.mvp;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of a {@link TMvpLceView}.
 */
public interface TMvpLcePresenter<V extends TMvpLceView> extends MvpPresenter<V> {
}
