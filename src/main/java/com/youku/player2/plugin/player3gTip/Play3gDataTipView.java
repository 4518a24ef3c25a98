/*
 * Contract for the short tip: show the given text, placed according to orientation.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.view.BaseView;

public interface Play3gDataTipView extends BaseView<Play3gDataTipPresenter> {

	void showTip(CharSequence content,boolean isLandscape);
}
