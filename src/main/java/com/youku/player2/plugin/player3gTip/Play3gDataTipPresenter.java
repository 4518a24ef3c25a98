/*
 * Presenter type for Play3gDataTipView; it adds nothing to BasePresenter.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.view.BasePresenter;

public interface Play3gDataTipPresenter extends BasePresenter {

}
