/*
 * Handles the result of opening an ad link from PreAdView by resuming the player core through the
 * owner's ad plugin, whether the open succeeded or failed.
 */
package com.youku.cloud.player.controls;

import com.youku.cloud.base.UrlOpenCallback;

class AdResumeCallback implements UrlOpenCallback {
    final PreAdView owner;

    AdResumeCallback(PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened() {
        this.owner.adPlugin.getPlayerContext().getPlayerCore().resume();
    }

    @Override
    public void onFailed() {
        this.owner.adPlugin.getPlayerContext().getPlayerCore().resume();
    }
}
