/*
 * Sends a fullscreen-button click through the owning SmallControlView to its plugin's
 * toggleScreenMode, so the plugin must be set before the button is clicked.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class SmallFullscreenClickListener implements View.OnClickListener {
    
    final SmallControlView owner;
    
    SmallFullscreenClickListener(SmallControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.plugin.toggleScreenMode();
    }
}
