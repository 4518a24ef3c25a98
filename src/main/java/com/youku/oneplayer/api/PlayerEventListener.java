/*
 * Callbacks a player page sends for its lifecycle stages, visibility changes, back presses and key
 * events.
 */
package com.youku.oneplayer.api;

import android.view.KeyEvent;

/**
 * 定义播放页面上的生命周期的监听事件
 */
public interface PlayerEventListener {
    void onCreate();
    void onDestroy();
    void onResume();
    void onPause();
    void onStart();
    void onStop2();

    void onVisibilityChanged(boolean visibility);

    boolean onBackPressed();
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
