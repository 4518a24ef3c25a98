/*
 * Draws the pre-roll ad layer: back, volume, countdown and fullscreen controls over the ad. The
 * layout inflates lazily, and onInflate binds views and attaches listeners that call back into
 * this view. Visibility of back and fullscreen comes from the player context extras through
 * AdPlugin, so setAdPlugin must be called before inflation. Tapping the ad or calling
 * openServiceInfo pauses the player core before opening a page, and the callbacks passed to
 * UrlOpener handle what follows.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.base.UrlOpener;
import com.youku.cloud.module.AdItem;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class PreAdView extends LazyInflatedView {
    
    /**
     * Package-private so VolumeClickListener can read and flip its selected state.
     */
    View volumeButton;
    
    private View backButton;
    
    private TextView countdownText;
    
    private ImageView fullscreenButton;

    AdPlugin adPlugin;
    
    public PreAdView(Context context, ILMLayerManager<ViewGroup> layerManager,
            String layer) {
        super(context, layerManager, layer, R.layout.ycloud_layout_ad_pre);
    }
    
    public void setAdPlugin(AdPlugin adPlugin) {
        this.adPlugin = adPlugin;
    }

    @Override
    protected void onInflate(View view) {
        backButton = view.findViewById(R.id.ycloud_ad_back_btn);
        view.setOnClickListener(new AdClickListener(this));
        
        volumeButton = view.findViewById(R.id.ycloud_ad_audio_vol_btn);
        // Starts selected, and VolumeClickListener treats the selected state as the current toggle
        // value.
        volumeButton.setSelected(true);
        volumeButton.setOnClickListener(new VolumeClickListener(this));
        
        countdownText = (TextView)view.findViewById(R.id.ycloud_ad_countdown_txt_tv);
        View countdownLayout = view.findViewById(R.id.ycloud_ad_countdown_layout);
        countdownLayout.setOnClickListener(new AdViewClickListener(this));
        
        fullscreenButton = (ImageView) view.findViewById(R.id.ycloud_ad_fullscreen_iv);
        refreshButtons();
    }
    
    public void refreshButtons() {
        if (!isInflated()) return;
        
        // Both extras default to true, so a context that never sets them shows the back and
        // fullscreen buttons.
        if (adPlugin.getPlayerContext().getExtras()
            .getBoolean("backButtonVisibility", true)) {
            backButton.setOnClickListener(new BackButtonListener(this));
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(null);
        }
        if (adPlugin.getPlayerContext().getExtras()
            .getBoolean("fullScreenButtonVisibility", true)) {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, while the back
            // button is removed with GONE.
            fullscreenButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setOnClickListener(null);
        }
    }
    
    /**
     * Negative values are ignored and the old text stays. For 12, the text becomes "12 秒", and
     * only the digits are coloured, from index 0 to 2.
     */
    public void setCountdown(int countdown) {
        if (countdown >= 0) {
            String secs = String.valueOf(countdown);
            int pos = secs.length();
            secs += " 秒";
            SpannableString ss = new SpannableString(secs);  
            // The span runs over the digits only; pos is the digit count, taken before the seconds
            // suffix was appended.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4222")), 0, 
                    pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
            countdownText.setText(ss);  
        }
    }
    
    public void showSmallScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_smallscreen);
        }
    }

    public void showFullScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_fullscreen);
        }
    }
    
    /**
     * Pauses the ad first so it does not keep playing behind the opened page; AdResumeCallback
     * receives this view for handling the return.
     */
    final void openServiceInfo() {
        // pause ad
        adPlugin.getPlayerContext().getPlayerCore().pause(); 
           
        // open url
        new UrlOpener(mContext).open("https://video-service.example/services/info?serid=1",
                new AdResumeCallback(this));
    }
    
    /**
     * Pauses the ad, then opens the link of the ad now playing, with AdCompleteCallback given this
     * view and that ad.
     */
    final void openAdLink() {
        // pause ad
        adPlugin.getPlayerContext().getPlayerCore().pause(); 
        
        // get ad link
        try {
            // The ad is picked from the plugin's list by the current index. Any throwable from
            // this lookup or from opening the link is swallowed, and the ad stays paused.
            AdItem ad = adPlugin.getAdList().VAL.get(adPlugin.getCurrentAdIndex());
            
            // open link
            new UrlOpener(mContext).open(ad.CU,
                    new AdCompleteCallback(this, ad));
        } catch (Throwable e) {
        }
    }
}
