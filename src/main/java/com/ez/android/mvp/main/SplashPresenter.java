/*
 * Declares the splash screen presenter, whose single call loads the index ads.
 */
package com.ez.android.mvp.main;

import com.ez.android.base.mvp.MBasePresenter;

public interface SplashPresenter extends MBasePresenter<SplashView> {
    /**
     * Loads the index ads (popup and floating) and stores them app-wide.
     */
    void requestIndex();
}
