/*
 * Forwards the rendering view's new size to the player whenever a layout changes it. The size is
 * cached on the container, so repeated layouts at the same size send nothing.
 */
package com.youku.player2.view;

import android.view.View;

import com.youku.playerservice.PlayerControl;

class VideoLayoutListener implements View.OnLayoutChangeListener {

    final VideoContainerView container;
    final PlayerControl player;

    VideoLayoutListener(final VideoContainerView container, final PlayerControl player) {
        this.container = container;
        this.player = player;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;

        // For example, a change from 1080x608 to 1920x1080 sends one changeVideoSize call, and a
        // further relayout at 1920x1080 sends none.
        if (container.videoWidth != width || container.videoHeight != height) {
            player.changeVideoSize(width, height);
            container.videoWidth = width;
            container.videoHeight = height;
        }
    }
}
