/*
 * Connectivity listener that rebuilds the picker's list and layers on any network change.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;

class DlnaDevicePickerView$4 implements ConnectivityMgr.IConnectivityListener {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$4 (final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public void onConnectivityChanged(ConnectivityMgr.ConnectivityType connType) {
    // The new type is ignored here; updateModel reads the current connectivity itself.
    picker.updateModel();
  }
}
