/*
 * Marker view type for the device picker; it adds nothing to BaseView.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.oneplayer.view.BaseView;

interface DevPickerView extends BaseView {

}
