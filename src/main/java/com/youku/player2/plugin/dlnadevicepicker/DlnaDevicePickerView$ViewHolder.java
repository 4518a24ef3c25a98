/*
 * Row holder for the device list. A tap selects the row's device directly when it is currently
 * discovered; otherwise the device is remembered as pending and a new search starts.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

class DlnaDevicePickerView$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$ViewHolder(final DlnaDevicePickerView picker, final ViewGroup view) {
    super(view);
    this.picker = picker;
  }

  @Override
  public void onClick(View view) {
    Client dev = null;
    // Before the view is created, dev stays null, so the tap only triggers a refresh.
    if (picker.mIsViewCreated) {
      final int pos = getAdapterPosition();
      // getAdapterPosition can be negative, for example while a row is being removed, so the
      // position is bounds-checked against mDevs.
      if (pos >= 0 && pos < picker.mDevs.size())
        dev = picker.mDevs.get(pos);
    }

    // Rows include recent devices that may not be online. For example, tapping a recent device
    // that is absent from the discovered list stores it as pending. If dev is null, mPendingDev
    // becomes null and no automatic selection follows.
    if ((dev == null) || (!DlnaApiBu.api().devs().devs().contains(dev))) {
      picker.mPendingDev = dev;
      picker.handleDeviceRefresh();
    }
    else {
      picker.mPresenter.onDeviceSelected(dev);
      picker.hide();
    }
  }
}
