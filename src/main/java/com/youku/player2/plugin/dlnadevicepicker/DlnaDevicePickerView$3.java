/*
 * RecyclerView adapter that shows picker.mDevs as rows. Each row's root view is a
 * DlnaPopupItemView, and its holder also serves as that row's click listener.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.youku.multiscreen.Client;
import com.youku.oneplayer.core.R;
import com.youku.player2.view.DlnaPopupItemView;
import com.yunos.lego.LegoApp;

class DlnaDevicePickerView$3 extends RecyclerView.Adapter {
  final DlnaDevicePickerView picker;

  DlnaDevicePickerView$3(final DlnaDevicePickerView picker) {
    this.picker = picker;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated with the application context from LegoApp rather than the activity. Its
    // root must be a DlnaPopupItemView, because onBindViewHolder casts to it.
    final ViewGroup devsView = (ViewGroup) LayoutInflater.from(LegoApp.ctx()).inflate(
        R.layout.full_func_dev_list_item, parent, false);
    final RecyclerView.ViewHolder holder = new DlnaDevicePickerView$ViewHolder(picker, devsView);
    // The holder handles its own row's clicks, using its adapter position to find the device.
    devsView.setOnClickListener((DlnaDevicePickerView$ViewHolder)holder);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final Client dev = picker.mDevs.get(position);
    final DlnaPopupItemView itemView = (DlnaPopupItemView) holder.itemView;
    itemView.setDev(dev);
  }

  @Override
  public int getItemCount() {
    // mDevs is null after onDestroyView, so the list then shows zero rows instead of failing.
    return picker.mDevs != null ? picker.mDevs.size() : 0;
  }
}
