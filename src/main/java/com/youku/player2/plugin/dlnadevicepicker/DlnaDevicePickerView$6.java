/*
 * Device list listener that rebuilds the picker and completes a pending selection once that device
 * shows up among the discovered DLNA devices.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class DlnaDevicePickerView$6 implements DlnaPublic.IDlnaDevsListener {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$6 (final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public void onDevsChanged() {
    picker.updateModel();

    // mPendingDev is set by a row tap on a device that was not yet discovered. It is cleared
    // before the callback, so a later change cannot select the same device twice.
    if (picker.mPendingDev != null && DlnaApiBu.api().devs().devs().contains(picker.mPendingDev)) {
      LogEx.i(picker.tag(), "pending dev found: " + picker.mPendingDev.toString());
      final Client pendingDev = picker.mPendingDev;
      picker.mPendingDev = null;
      picker.mPresenter.onDeviceSelected(pendingDev);
      // Hiding follows selection, matching the direct path in the row holder.
      picker.hide();
    }
  }
}
