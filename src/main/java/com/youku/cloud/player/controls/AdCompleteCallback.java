/*
 * Handles the result of opening an ad link from PreAdView: a successful open records a click
 * through AdTracker with the ad item's CUM value, and both success and failure resume the player
 * core reached through the owner's ad plugin.
 */
package com.youku.cloud.player.controls;

import com.youku.cloud.base.AdTracker;
import com.youku.cloud.base.UrlOpenCallback;
import com.youku.cloud.module.AdItem;

class AdCompleteCallback implements UrlOpenCallback {
    final PreAdView owner;
    final AdItem adItem;

    AdCompleteCallback(PreAdView owner, AdItem adItem) {
        this.owner = owner;
        this.adItem = adItem;
    }

    @Override
    public void onOpened() {
        AdTracker.trackClick(adItem.CUM);
        this.owner.adPlugin.getPlayerContext().getPlayerCore().resume();
    }

    @Override
    public void onFailed() {
        this.owner.adPlugin.getPlayerContext().getPlayerCore().resume();
    }
}
