/*
 * Runs on the given Looper's thread and hands every message it receives to
 * BaseMediaPlayer.handleMessage, so that handling happens on that thread.
 */
package com.youku.playerservice.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {
    final BaseMediaPlayer player;

    PlayerHandler(BaseMediaPlayer p, Looper looper) {
        super(looper);
        player = p;
    }

    @Override
    public void handleMessage(Message msg) {
        player.handleMessage(msg);
    }
}
