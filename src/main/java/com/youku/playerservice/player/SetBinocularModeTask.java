/*
 * Runnable that turns binocular mode on or off on the BaseMediaPlayer's proxy, doing nothing when
 * none exists.
 */
package com.youku.playerservice.player;

class SetBinocularModeTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final boolean sw;

    SetBinocularModeTask(BaseMediaPlayer mp, boolean sw) {
        super();
        this.mediaPlayer = mp;
        this.sw = sw;
    }

    @Override
    public void run() {
        if (mediaPlayer.player != null) {
            mediaPlayer.player.setBinocularMode(sw);
        }
    }
}
