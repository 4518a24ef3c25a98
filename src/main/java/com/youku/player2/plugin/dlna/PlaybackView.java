/*
 * View contract that extends BaseView without adding any members.
 */
package com.youku.player2.plugin.dlna;

import com.youku.oneplayer.view.BaseView;

public interface PlaybackView extends BaseView {

}
