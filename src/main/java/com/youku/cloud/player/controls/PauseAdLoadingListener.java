/*
 * Drives the pause ad's image load. When the image loads, the owning PauseAdView is told to show
 * the ad. When loading fails, control passes to the owner's onAdClicked.
 */
package com.youku.cloud.player.controls;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PauseAdLoadingListener extends SimpleImageLoadingListener {
    
    final PauseAdView owner;
    
    PauseAdLoadingListener(PauseAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // show ad
        owner.showAd();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // Failure takes a different path from success: the ad is not shown, and onAdClicked runs
        // instead.
        owner.onAdClicked();
    }
}
