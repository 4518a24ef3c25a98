/*
 * Click handler that asks the owning PreAdView's ad plugin to post the back-button event on the
 * player event bus.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final PreAdView owner;

    BackButtonListener(PreAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.adPlugin.postBackEvent();
    }
}
