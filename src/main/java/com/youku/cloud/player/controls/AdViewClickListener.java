/*
 * Keeps the PreAdView it was made for and hands every click to it, whatever view was clicked.
 */
package com.youku.cloud.player.controls;

import android.view.View;

/**
 * Forwards ad-overlay clicks to PreAdView.openAdLink.
 */
class AdViewClickListener implements View.OnClickListener {
    final PreAdView owner;

    AdViewClickListener(PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openAdLink();
    }
}
