/*
 * View contract for the system UI plugin; it adds nothing to BaseView.
 */
package com.youku.player2.plugin.systemui;

import com.youku.oneplayer.view.BaseView;

public interface SystemUiContract extends BaseView {

}
