/*
 * Marker view contract for the seek preview; it adds nothing to BaseView.
 */
package com.youku.player2.plugin.seekpreview;

import com.youku.oneplayer.view.BaseView;

public interface SeekPreviewContract extends BaseView {

}
