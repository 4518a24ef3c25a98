package com.ez.android.base.mvp;

import com.midatia.common.base.mvp.BaseLcePresenter;

/**
 * Presenter of an {@link MBaseView}.
 */
public interface MBasePresenter<V extends MBaseView> extends BaseLcePresenter<V> {
}
