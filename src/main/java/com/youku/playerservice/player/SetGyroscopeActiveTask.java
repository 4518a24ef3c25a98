/*
 * Runnable that switches gyroscope input on or off on the BaseMediaPlayer's proxy when it runs;
 * without a proxy it does nothing.
 */
package com.youku.playerservice.player;

class SetGyroscopeActiveTask implements Runnable {

    final BaseMediaPlayer mediaPlayer;
    final boolean isOpen;

    SetGyroscopeActiveTask(BaseMediaPlayer mp, boolean open) {
        super();
        this.mediaPlayer = mp;
        this.isOpen = open;
    }

    @Override
    public void run() {
        if (mediaPlayer.player != null) {
            mediaPlayer.player.setGyroscopeActive(isOpen);
        }
    }
}
