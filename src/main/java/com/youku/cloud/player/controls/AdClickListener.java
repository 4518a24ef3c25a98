/*
 * Forwards a click anywhere on the pre-roll ad view to its owning PreAdView, which pauses playback
 * and opens the current ad's link.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class AdClickListener implements View.OnClickListener {

    final PreAdView owner;
    
    AdClickListener(PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openAdLink();
    }
}
