/*
 * Bottom tip, inflated on first use, that shows a formatted data-usage message. showTip inflates
 * the layout, places the tip layout according to orientation, sets the text and then shows the
 * view. bindPresenter keeps the presenter.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;

public class Play3gDataTipFullView extends LazyInflatedView implements Play3gDataTipView {
    private Play3gDataTipPresenter presenter;
    private LinearLayout tipLayout;
    private TextView tipText;
    /**
     * Vertical offset read once from a dimension resource in the constructor and applied only in
     * landscape.
     */
    private float fullscreenOffset;

    @Override
    public void setPresenter(Play3gDataTipPresenter presenter) {
        bindPresenter((Play3gDataTipPresenter) presenter);
    }

    public Play3gDataTipFullView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.play_3g_data_tip);
        fullscreenOffset = context.getResources().getDimension(R.dimen.fullscreen_dialog_btn_width);
    }

    public void bindPresenter(Play3gDataTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View root) {
        tipText = (TextView) root.findViewById(R.id.tip_3g_data_text);
        tipLayout = (LinearLayout) root.findViewById(R.id.tip_3g_data_layout);
    }

    @Override
    public void showTip(CharSequence dataTip, boolean isLandscape) {
        // Inflates first because tipLayout and tipText are only assigned in onInflate.
        if (!isInflated()) {
            inflate();
        }
        // Portrait sets the offset back to 0 so that an earlier landscape offset does not carry
        // over.
        if (isLandscape) {
            tipLayout.setTranslationY(fullscreenOffset);
        } else {
            tipLayout.setTranslationY(0);
        }
        tipText.setText(dataTip);
        show();
    }
}
