/*
 * Calls openAdLink on the PauseAdView it was built with, so tapping the pause ad opens its link.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class PauseAdClickListener implements View.OnClickListener {
    
    final PauseAdView owner;
    
    PauseAdClickListener(PauseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openAdLink();
    }
}
