/*
 * Flips the pre-roll ad's volume button and passes the new state to the ad plugin.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class VolumeClickListener implements View.OnClickListener {
    
    final PreAdView owner;
    
    VolumeClickListener (PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The selected state is the toggle value: the inverse goes to setAdVisible, and the button
        // is then flipped so the two stay in step.
        boolean selected = owner.volumeButton.isSelected();
        owner.adPlugin.setAdVisible(!selected);
        owner.volumeButton.setSelected(!selected);
    }
}
