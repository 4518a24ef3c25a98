/*
 * Empty presenter contract over the base presenter, bound to TempView.
 */
package com.ez.android.mvp.template;

import com.ez.android.base.mvp.MBasePresenter;

public interface TempPresenter extends MBasePresenter<TempView> {
}
