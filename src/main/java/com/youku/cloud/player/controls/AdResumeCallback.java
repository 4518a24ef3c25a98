package com.youku.cloud.player.controls;

import com.youku.cloud.base.UrlOpenCallback;

/**
 * Resumes playback whether or not the ad URL opened.
 */
class AdResumeCallback implements UrlOpenCallback {
    final AdOverlayView owner;

    AdResumeCallback(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened() {
        this.owner.owner.getPlayerContext().getPlayerCore().resume();
    }

    @Override
    public void onFailed() {
        this.owner.owner.getPlayerContext().getPlayerCore().resume();
    }
}
