/*
 * Presenter marker type for the system UI; it adds nothing to BasePresenter.
 */
package com.youku.player2.plugin.systemui;

import com.youku.oneplayer.view.BasePresenter;

public interface SystemUiPresenter extends BasePresenter {
}
