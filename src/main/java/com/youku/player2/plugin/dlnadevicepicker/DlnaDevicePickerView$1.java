/*
 * Touch listener on the picker's root view that closes the picker and tells the presenter about
 * the outside touch.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.view.MotionEvent;
import android.view.View;

class DlnaDevicePickerView$1 implements View.OnTouchListener {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$1(final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    picker.hide();
    picker.mPresenter.onOutsideTouch();
    // Returning true consumes every touch that reaches the root view.
    return true;
  }
}
