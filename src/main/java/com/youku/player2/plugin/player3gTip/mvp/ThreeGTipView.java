package com.youku.player2.plugin.player3gTip.mvp;

import com.youku.oneplayer.view.BaseView;

/**
 * This view is for player 3G tip, this view used by player3gtip plugin.
 */
public interface ThreeGTipView<P extends ThreeGTipPresenter> extends BaseView<P> {
    void showSmallLayout();

    void useDefaultBackground();

    void showFullLayout();

    void showDataSaveTip(float dataDiff, int bitstream, boolean isShortVideo);

    void showNoSaveTip(boolean isShortVideo);
}
