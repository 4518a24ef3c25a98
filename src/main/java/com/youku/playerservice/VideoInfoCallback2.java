/*
 * Applies a target position to the controller's play data. A position at or past the duration ends
 * the current video, and any earlier one seeks there.
 */
package com.youku.playerservice;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class VideoInfoCallback2 implements Callback2<Integer> {
    final PlayerController owner;
    final int index;

    VideoInfoCallback2(PlayerController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onResult(Task<Integer> arg) {
        if (owner.getPlayData() != null) {
            // Offset is clamped to the duration. With a following video and a selected quality
            // other than 9 the player is released, otherwise the completion path runs.
            if (index >= owner.getPlayData().getDurationMs()) {
                owner.getPlayData().setPlayOffset(owner.getPlayData().getDurationMs());
                if (owner.getPlayData().hasAfterVideo() && owner.currentPlayData.getSelectedQuality() != 9) {
                    owner.mediaPlayer.release2();
                } else {
                    owner.onCompletion(null);
                }
            } else {
                // E.g. with a 60000 ms duration, index 30000 sets the offset to 30000 and seeks
                // there.
                owner.getPlayData().setPlayOffset(index);

                owner.isSeeking = true;
                if (owner.currentState == 9 || owner.currentState == 10 || owner.currentState == 11) {
                    owner.start();
                }
                owner.onBufferingEnd();
                owner.mediaPlayer.seekTo(index);
            }
        } else {
            DebugLog.error(LogTag.TAG_PLAYER, "videoInfo is null!");
        }
    }
}
