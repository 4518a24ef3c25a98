package com.youku.cloud.player.controls;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
    final AdOverlayView owner;

    FullscreenClickListener(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.owner.toggleScreenMode();
    }
}
