package com.youku.player2.plugin.dlnadevicepicker;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

/**
 * Picker listener adapter holding the plugin; it overrides no callbacks.
 */
class DevpickerListenerAdapter implements UiBridgeDef.IDevpickerListener {

  final DlnaDevicePickerPlugin plugin;

  DevpickerListenerAdapter(DlnaDevicePickerPlugin plugin) {
    this.plugin = plugin;
  }
}
