/*
 * Calls closeAd on the PauseAdView it was built with, so a click on the close control dismisses
 * the pause ad.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class CloseAdClickListener implements View.OnClickListener {
    
    final PauseAdView owner;
    
    CloseAdClickListener(PauseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.closeAd();
    }

}
