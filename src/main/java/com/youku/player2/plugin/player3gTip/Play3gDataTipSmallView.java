/*
 * Overlay, inflated on first show, that offers a continue control for playback over mobile data.
 * It passes the continue tap, together with the label text, and the back tap to the bound
 * Play3gDataTipPluginImpl. The label shows the remaining data size or a plain continue text. The
 * back button is made visible only for the full-screen layout, and only while the view is shown.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.plugin.player3gTip.mvp.ThreeGTipPresenter;
import com.youku.player2.plugin.player3gTip.mvp.ThreeGTipView;

public class Play3gDataTipSmallView extends LazyInflatedView implements ThreeGTipView,View.OnClickListener {
	private ThreeGTipPresenter presenter;
	private RelativeLayout smallTipLayout;
	private RelativeLayout watchLayout;
	private TextView watchText;

    private View backButton;

    @Override
    public void setPresenter(BasePresenter presenter) {
    	// Because of the cast, any presenter other than Play3gDataTipPluginImpl throws
    	// ClassCastException.
    	bindPresenter((Play3gDataTipPluginImpl)presenter);
    }
    
	public Play3gDataTipSmallView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
		super(context, layerManager, layerId, R.layout.player_overlay_3g_simple2);
	}

	public void bindPresenter(Play3gDataTipPluginImpl presenter) {
        this.presenter = presenter;
    }

	@Override
	protected void onInflate(View root) {
		// A clickable root consumes touches, so they do not reach views beneath the overlay.
		root.setClickable(true);
	    smallTipLayout = (RelativeLayout) root.findViewById(R.id.plugin_small_3g_tip);
	    watchLayout = (RelativeLayout) root.findViewById(R.id.plugin_3g_tip_watch_layout);
	    watchText = (TextView) root.findViewById(R.id.plugin_3g_tip_watch_txt);
	    watchLayout.setOnClickListener(this);

        backButton = root.findViewById(R.id.simple_3g_tip_back);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.plugin_3g_tip_watch_layout) {
	    	if (null != watchText) {
	    		// Passes the label as shown, for example "12M 流量" or "继续观看".
	    		presenter.onContinuePlay(watchText.getText().toString());
	    	}
		} else if (id == R.id.simple_3g_tip_back) {
			presenter.exitFullScreen();
		}
	}

	@Override
	public void showNoSaveTip(boolean isLandscape) {
		// A size of 0 and a quality of -1 make buildFlowSpan return the plain continue text.
		showDataSaveTip(0,-1,isLandscape);

	}

	@Override
	public void showDataSaveTip(float videoSizeMegaBytes,int currentQuality,boolean isLandscape) {
		// Requires onInflate to have run, because watchLayout and watchText are assigned there;
		// show() inflates first. The resulting label text is reported through
		// trackCellularContent.
		watchLayout.setVisibility(View.VISIBLE);
		SpannableString watchSpan = Play3gUtil.buildFlowSpan(videoSizeMegaBytes);
		watchText.setText(watchSpan);
		presenter.trackCellularContent(watchText.getText().toString(),null);
	}

	@Override
	public void showFullLayout() {
		// Acts only while the view is shown; calls made before show() leave the back button as it
		// was inflated.
		if (isShow()) {
            setVisibility(backButton, View.VISIBLE);
        }
	}

	@Override
	public void showSmallLayout() {
		if (isShow()) {
            setVisibility(backButton, View.GONE);
        }
	}

	@Override
	public void useDefaultBackground() {
		smallTipLayout.setBackgroundResource(R.drawable.player_small_loading_view_bg);
	}

	@Override
	public void show() {
		// Inflates on the first show so that the fields the other methods use exist.
		if (!isInflated) {
			inflate();
		}
		super.show();
	}
}
