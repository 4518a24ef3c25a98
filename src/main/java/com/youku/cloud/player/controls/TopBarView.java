/*
 * Lazily inflated top bar with title, back, speed and quality controls. It is the click listener
 * for the speed and quality buttons and passes each click to its TopBarPlugin owner. The title and
 * back-button updates check isInflated, so calls before inflation are ignored.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class TopBarView extends LazyInflatedView implements View.OnClickListener {
    private View backBtn;
    private TextView speedBtn;
    private TextView qualityBtn;
    private TextView titleView;
    private ColorStateList qualityColors;
    TopBarPlugin owner;

    public TopBarView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerGroup) {
        super(context, layerManager, layerGroup, R.layout.full_player_top_view);
    }

    public void setOwner(TopBarPlugin owner) {
        this.owner = owner;
    }

    @Override
    protected void onInflate(View container) {
        titleView = (TextView) container.findViewById(R.id.player_top_view_title);

        backBtn = container.findViewById(R.id.back_btn);
        // Runs during inflation and reads owner, so setOwner must come first. TopBarPlugin calls
        // it in its constructor.
        updateBackButton();

        speedBtn = (TextView) container.findViewById(R.id.plugin_beisu_btn);
        speedBtn.setOnClickListener(this);
        qualityBtn = (TextView) container.findViewById(R.id.plugin_quality_btn);
        qualityBtn.setOnClickListener(this);
        qualityBtn.setVisibility(View.VISIBLE);
        // Saves the original text colors so setQualityEnabled can restore them after greying the
        // button out.
        qualityColors = qualityBtn.getTextColors();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            this.owner.onBackClick();
        } else if (v == speedBtn) {
            this.owner.toggleSpeed();
        } else if (v == qualityBtn) {
            this.owner.showQualityMenu();
        }

    }

    public void updateBackButton() {
        if (!isInflated()) {
            return;
        }
        // The back button is shown unless the player context extras set backButtonVisibility to
        // false. The default is visible.
        if (owner.getPlayerContext().getExtras().getBoolean("backButtonVisibility", true)) {
            backBtn.setOnClickListener(new TopBarBackClickListener(this));
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (isInflated()) {
            titleView.setText(title);
        }
    }

    public void setQualityText(String text) {
        setText(qualityBtn, text);
    }

    public void setSpeedVisible(boolean visible) {
        setVisibility(speedBtn, visible ? View.VISIBLE : View.GONE);
    }

    public void setSpeedText(String text) {
        setText(speedBtn, text);
    }

    /**
     * Does not check isInflated, so it relies on onInflate having set qualityBtn and
     * qualityColors. TopBarPlugin calls it from its onInflate callback.
     */
    public void setQualityEnabled(boolean enable) {
        qualityBtn.setClickable(enable);
        if (enable) {
            qualityBtn.setTextColor(qualityColors);
        } else {
            // A disabled button uses a fixed opaque grey ARGB color.
            qualityBtn.setTextColor(0xff999999);
        }
    }
}
