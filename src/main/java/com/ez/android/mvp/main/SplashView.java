/*
 * Marker view type for SplashPresenterImpl, adding nothing beyond MBaseView.
 */
package com.ez.android.mvp.main;

import com.ez.android.base.mvp.MBaseView;

public interface SplashView extends MBaseView {

}
