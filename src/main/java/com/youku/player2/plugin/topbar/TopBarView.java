/*
 * Lazily inflated top bar holding a title, a back button, a speed button and a quality button,
 * forwarding each click to TopBarPlugin. Only setTitle checks inflation itself; quality, speed and
 * speed visibility go through the inherited setText and setVisibility helpers.
 */
package com.youku.player2.plugin.topbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class TopBarView extends LazyInflatedView implements View.OnClickListener {

    private TextView titleText;
    private View backButton;
    private TopBarPlugin controller;
    private TextView speedButton;
    private TextView qualityButton;

    public TopBarView(Context context, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(context, layerManager, layer, R.layout.full_player_top_view);
    }

    public void setController(TopBarPlugin controller) {
        this.controller = controller;
    }

    @Override
    protected void onInflate(View inflatedView) {
        titleText = (TextView) inflatedView.findViewById(R.id.player_top_view_title);
        backButton = inflatedView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        speedButton = (TextView) inflatedView.findViewById(R.id.plugin_beisu_btn);
        speedButton.setOnClickListener(this);
        qualityButton = (TextView) inflatedView.findViewById(R.id.plugin_quality_btn);
        qualityButton.setOnClickListener(this);
        qualityButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by identity against the inflated widgets; the controller must be set
        // before any click arrives.
        if (v == backButton) {
            controller.exitFullScreen();
        } else if (v == speedButton) {
            controller.cycleSpeed();
        } else if (v == qualityButton) {
            controller.showQualityPanel();
        }
    }

    public void setTitle(String title) {
        if (isInflated()) {
            titleText.setText(title);
        }
    }

    public void setQuality(String qualityName) {
        setText(qualityButton, qualityName);
    }

    public void setSpeedVisible(boolean visible) {
        // Hiding uses GONE, so the button gives up its layout space rather than leaving a gap.
        setVisibility(speedButton, visible ? View.VISIBLE : View.GONE);
    }

    public void setSpeed(String speed) {
        setText(speedButton, speed);
    }
}
