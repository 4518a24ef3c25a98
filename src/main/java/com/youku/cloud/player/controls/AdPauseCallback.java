/*
 * Handles the result of opening a pause-ad link: a successful open makes the owning view's plugin
 * skip the ad, and a failure does nothing.
 */
package com.youku.cloud.player.controls;

import com.youku.cloud.base.UrlOpenCallback;

class AdPauseCallback implements UrlOpenCallback {
    final PauseAdView owner;

    AdPauseCallback(PauseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened() {
        this.owner.listener.skipAd();
    }

    @Override
    public void onFailed() {
    }
}
