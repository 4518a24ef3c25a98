/*
 * Click handler that asks the owning NoPlayingView's PlayerStatePlugin to send the current
 * playback info back to the player core.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final NoPlayingView owner;

    SkipClickListener(NoPlayingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.playerStatePlugin.refreshPlayState();
    }
}
