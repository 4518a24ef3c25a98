/*
 * Presenter with no behaviour beyond the library base presenter.
 */
package com.ez.android.mvp.template;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class TempPresenterImpl extends MvpBasePresenter<TempView> implements TempPresenter {
}
