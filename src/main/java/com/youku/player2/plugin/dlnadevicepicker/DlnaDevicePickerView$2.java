/*
 * Click dispatcher shared by the picker's buttons. It routes each click by view id to a help page,
 * the feedback page, Wi-Fi settings, a device refresh or the scene link.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.view.View;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.WifiUtil;
import com.youku.oneplayer.core.R;
import com.yunos.tvhelper.ui.api.UiApiBu;

class DlnaDevicePickerView$2 implements View.OnClickListener {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$2(final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    if (id == R.id.dlna_feedback_btn) {
      UiApiBu.trunk().openProjFeedback(picker.mActivity);
    }
    else if (id == R.id.dlna_proj_tips) {
      UiApiBu.trunk().openProjHelp(picker.mActivity);
    }
    else if (id == R.id.dlna_wifi_setting) {
      WifiUtil.openWifiSettingsActivity(picker.mActivity);
    }
    else if (id == R.id.dlna_refresh_btn) {
      // R.id.dlna_refresh_btn is the view held in mSearchIconView, so tapping the icon starts a
      // new search.
      picker.handleDeviceRefresh();
    }
    else if (id == R.id.dlna_proj_sence) {
      // The container view also uses this listener, but its id matches no branch, so its clicks do
      // nothing.
      picker.handleProjSence();
    }
  }
}
