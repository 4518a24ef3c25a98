/*
 * Handles the scene response. It takes the first content item and, if every check passes, writes
 * its caption and link into the scene view. Failures and rejected items leave the view unchanged,
 * so any earlier text stays.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.ui.bridge.mtop.ContentItemDo;
import com.yunos.tvhelper.ui.bridge.mtop.MtopMemberSceneResp;

// handle server response
class DlnaDevicePickerView$7 implements MtopPublic.IMtopListener<MtopMemberSceneResp> {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$7(final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public void onMtopSucc(MtopPublic.MtopBaseReq req, @NonNull MtopMemberSceneResp data,
      MtopPublic.MtopDataSource from) {
    handleResult(data);
  }

  @Override
  public void onMtopFailed(MtopPublic.MtopBaseReq req, MtopPublic.MtopErr err) {
    // A failure goes through the same path as a null response, which returns at once.
    handleResult(null);
  }

  private void handleResult(MtopMemberSceneResp data) {
    if (data == null) {
      return;
    }

    // Only the first item of a non-empty list is used; any later items are ignored.
    if (data.result.content_list.isEmpty()) {
      LogEx.i(picker.tag(), "empty list");
      return;
    }

    processContentItem(data.result.content_list.get(0));
  }

  /**
   * Checks run in order: shown flag, H5 type case-insensitively, extension map present, non-empty
   * caption, valid URL. The first check that fails stops processing.
   */
  private void processContentItem(ContentItemDo itemDo) {
    if (!itemDo.show_content) {
      LogEx.e(picker.tag(), "not show_content");
      return;
    }

    if (!itemDo.content_type.equalsIgnoreCase("H5")) {
      LogEx.e(picker.tag(), "content_type not H5");
      return;
    }

    if (itemDo.data_ext == null) {
      return;
    }

    if (!StrUtil.isValidStr(itemDo.data_ext.get("caption"))) {
      LogEx.e(picker.tag(), "invalid caption");
      return;
    }

    if (!URLUtil.isValidUrl(itemDo.data_ext.get("link"))) {
      LogEx.e(picker.tag(), "invalid link");
      return;
    }

    // The scene view is assigned only in initUI, so a response that arrives before inflation is
    // dropped.
    if (picker.mProjSenceView != null) {
      picker.mProjSenceView.setText(itemDo.data_ext.get("caption"));
      // The link is stored as the view's tag; handleProjSence reads it back from there.
      picker.mProjSenceView.setTag(itemDo.data_ext.get("link"));
    }
  }
}
