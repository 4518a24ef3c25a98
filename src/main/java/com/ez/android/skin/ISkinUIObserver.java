/*
 * Callback that AtSkinObserable calls on each of its observers when the skin changes.
 */
package com.ez.android.skin;

/**
 * 换肤时收到通知的观察者
 */
public interface ISkinUIObserver {

    public void onSkinChanged();

}
