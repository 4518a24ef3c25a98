/*
 * Runnable that forwards one pan gesture state and x, y position to the BaseMediaPlayer's proxy,
 * read at run time; it does nothing when none exists.
 */
package com.youku.playerservice.player;

class PanGestureTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final int state;
    final float x;
    final float y;

    PanGestureTask(BaseMediaPlayer mp, int state, float x, float y) {
        super();
        this.mediaPlayer = mp;
        this.state = state;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (mediaPlayer.player != null) {
            mediaPlayer.player.panGuesture(state, x, y);
        }
    }
}
