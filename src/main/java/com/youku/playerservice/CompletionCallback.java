/*
 * Handles playback completion for a PlayerController. It logs the event, stops the controller,
 * then calls onCompletion with the stored MediaPlayer on each listener in the controller's
 * playEventListeners.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.log.DebugLog;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.LogTag;

import java.util.Iterator;

class CompletionCallback implements Callback2<Void> {
    final PlayerController owner;
    final MediaPlayer player;

    CompletionCallback(PlayerController owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void onResult(Task<Void> arg) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onCompletion");
        PlayerLog.debug("onCompletion");
        // Stop runs before any listener is notified, so listeners see the controller already
        // stopped.
        owner.stop();
        Iterator<PlayerListener2> i = owner.playEventListeners.iterator();
        while (i.hasNext()) {
            PlayerListener2 listener = i.next();
            listener.onCompletion(player);
        }
    }
}
