package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

/**
 * Picker listener adapter holding the plugin; it hands the chosen device to the plugin.
 */
class DevpickerListenerAdapter implements UiBridgeDef.IDevpickerListener {

  final DlnaDevicePickerPlugin plugin;

  DevpickerListenerAdapter(DlnaDevicePickerPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onDevSelected(Client dev) {
    plugin.onDeviceSelected(dev);
  }
}
