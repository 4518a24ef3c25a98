/*
 * Lazily inflated overlay for the pause ad. On inflation it wires the image and the close button
 * to their listeners, and loadImage fetches a picture into the image through Universal Image
 * Loader. Showing, closing and opening the ad all go through the PreAdPlugin listener, so
 * setListener must be called before those paths run.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.layermanager.ILMLayerManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.cloud.base.UrlOpener;
import com.youku.cloud.module.AdItem;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class PauseAdView extends LazyInflatedView {
    private View adRoot;
    private ImageView adImage;
    PreAdPlugin listener;

    public PauseAdView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerGroup) {
        super(context, layerManager, layerGroup, R.layout.ycloud_layout_ad_pause);
    }

    public void setListener(PreAdPlugin listener) {
        this.listener = listener;
    }

    @Override
    protected void onInflate(View root) {
        adRoot = root.findViewById(R.id.ycloud_layout_ad_pause_root);
        adImage = (ImageView) root.findViewById(R.id.ycloud_ad_pause_img_iv);
        adImage.setOnClickListener(new PauseAdClickListener(this));
        root.findViewById(R.id.ycloud_ad_pause_close_iv).setOnClickListener(new CloseAdClickListener(this));
    }

    public void hideAdRoot() {
        // Checks isInflated because adRoot is assigned only in onInflate, and PreAdPlugin.onStart
        // can call this before inflation.
        if(isInflated()) adRoot.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay and has the plugin release and forget the current ad.
     */
    final void closeAd() {
        adRoot.setVisibility(View.GONE);
        listener.clearCurrentAd();
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, adImage, new PauseAdLoadingListener(this));
    }


    final void showAd() {
        adRoot.setVisibility(View.VISIBLE);
        listener.playAd();
    }

    final void onAdClicked() {
        listener.onAdError();
    }

    /**
     * Returns without opening anything when there is no current ad, its CU string is empty, or the
     * view has no root or context. After a successful open, AdPauseCallback makes the plugin skip
     * the ad.
     */
    final void openAdLink() {
        AdItem ad = listener.getCurrentAd();
        if( ad == null ) return;
        String url = ad.CU;
        if( TextUtils.isEmpty(url) ) return;
        if( adRoot == null || mContext == null ) return;
        UrlOpener opener = new UrlOpener(mContext);
        opener.open(url, new AdPauseCallback(this));
    }
}
