package com.youku.cloud.player.controls;

import android.view.View;

/**
 * Forwards ad-overlay clicks to AdOverlayView.onAdClick.
 */
class AdViewClickListener implements View.OnClickListener {
    final AdOverlayView owner;

    AdViewClickListener(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onAdClick();
    }
}
