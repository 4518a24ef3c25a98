/*
 * Presenter marker type for the seek preview; it adds nothing to BasePresenter.
 */
package com.youku.player2.plugin.seekpreview;

import com.youku.oneplayer.view.BasePresenter;

public interface SeekPreviewPresenter extends BasePresenter {
}
