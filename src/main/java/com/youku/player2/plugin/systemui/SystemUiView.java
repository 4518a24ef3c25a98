/*
 * Applies system UI visibility flags to one given view. It can hide the navigation and status bars
 * in sticky immersive mode, or clear all flags so the bars show. Both actions are held as
 * Runnables but run at once on the caller's thread.
 */
package com.youku.player2.plugin.systemui;

import android.os.Handler;
import android.view.View;

import com.youku.oneplayer.view.BasePresenter;

public class SystemUiView implements SystemUiContract {

    View view;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();

    @Override
    public void setPresenter(BasePresenter presenter) {
        attachPresenter((SystemUiPresenter) presenter);
    }

    public SystemUiView(View view) {
        this.view = view;
        // Lets the container pad itself for the system bars that it shows or hides.
        this.view.setFitsSystemWindows(true);
    }

    private Runnable hideRunnable = new Runnable() {
        public void run() {
            // Sticky immersive mode keeps the bars hidden again after a swipe reveals them for a
            // moment.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    private Runnable showRunnable = new Runnable() {
        public void run() {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag set earlier, including the
            // immersive ones.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    };

    public void hideSystemUi() {
        hideRunnable.run();
    }

    public void showSystemUi() {
        showRunnable.run();
    }

    public void attachPresenter(SystemUiPresenter presenter) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void inflate() {

    }

    @Override
    public boolean isInflated() {
        return false;
    }
}
