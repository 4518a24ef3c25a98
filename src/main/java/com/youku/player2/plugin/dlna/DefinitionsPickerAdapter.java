/*
 * Holds the owning DlnaControlPanel while implementing the projection definitions picker listener
 * interface.
 */
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class DefinitionsPickerAdapter implements UiBridgeDef.IProjDefinitionsPickerListener {
    final DlnaControlPanel owner;

    DefinitionsPickerAdapter(DlnaControlPanel owner) {
        this.owner = owner;
    }

}
