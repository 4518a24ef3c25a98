/*
 * Delayed task that ends the searching state by showing the refresh icon again and hiding the
 * refresh title.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.view.View;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;

class DlnaDevicePickerView$5 implements Runnable {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$5(final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public void run() {
    // The task is posted 5000 ms after a search starts and is removed on hide, on destroy and in
    // refreshData.
    LogEx.i("DevpickerFragment", "mSearchDevsRunalbe");
    picker.mSearchIconView.setVisibility(View.VISIBLE);
    picker.mSearchTitleView.setVisibility(View.INVISIBLE);
  }
}
