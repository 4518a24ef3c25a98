/*
 * Presenter contract that adds calls to show and hide playback controls.
 */
package com.youku.player2.plugin.dlna;

import com.youku.oneplayer.view.BasePresenter;

public interface GesturePresenter extends BasePresenter {

	public void showControls();

	public void hideControls();
}
