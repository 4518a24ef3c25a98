/*
 * Callbacks from the device picker view: a device was chosen, or the user touched outside the
 * picker.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.multiscreen.Client;
import com.youku.oneplayer.view.BasePresenter;

interface DevPickerPresenter extends BasePresenter {
    void onDeviceSelected(Client dev);

    void onOutsideTouch();
}
