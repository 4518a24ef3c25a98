/*
 * Declares the presenter type that the watermark view is bound to; it adds no methods.
 */
package com.youku.player2.plugin.watermark;

import com.youku.oneplayer.view.BasePresenter;

public interface WatermarkPresenter extends BasePresenter {
	
}
