/*
 * Click handler that switches between full and small screen through the owning PreAdView's ad
 * plugin.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
    final PreAdView owner;

    FullscreenClickListener(PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.adPlugin.toggleScreenMode();
    }
}
