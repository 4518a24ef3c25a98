/*
 * Runnable that passes four gyroscope values x, y, z and w to the BaseMediaPlayer's proxy; the
 * values are captured at construction, the proxy is read at run time.
 */
package com.youku.playerservice.player;

class SetGyroscopeTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final float x;
    final float y;
    final float z;
    final float w;

    SetGyroscopeTask(BaseMediaPlayer mp, float x, float y, float z, float w) {
        super();
        this.mediaPlayer = mp;
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public void run() {
        if (mediaPlayer.player != null) {
            mediaPlayer.player.setGyroscope(x, y, z, w);
        }
    }
}
