/*
 * Bridges the device picker's selection callback to DlnaPlugin by passing each selected Client
 * straight to the owner's handleProjection.
 */
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class DevicePickerAdapter implements UiBridgeDef.IDevpickerListener {

	final DlnaPlugin owner;

	DevicePickerAdapter(DlnaPlugin owner) {
		this.owner = owner;
	}

	@Override
	public void onDevSelected(Client dev) {
		owner.handleProjection(dev);
	}

}
