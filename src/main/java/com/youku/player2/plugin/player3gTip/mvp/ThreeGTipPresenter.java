package com.youku.player2.plugin.player3gTip.mvp;

import com.youku.oneplayer.view.BasePresenter;

/**
 * This presenter is for player 3G tip, it used by player3gtip plugin.
 */
public interface ThreeGTipPresenter<V extends ThreeGTipView> extends BasePresenter{
    void onContinuePlay(String objectCase);

    void exitFullScreen();

    void trackCellularContent(String playCase, String linkCase);
}
