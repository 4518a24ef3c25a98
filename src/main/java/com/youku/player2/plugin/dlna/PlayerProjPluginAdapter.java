/*
 * Holds the owning DlnaControlPanel while implementing the player projection plugin bridge
 * interface.
 */
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class PlayerProjPluginAdapter implements UiBridgeDef.IPlayerProjPlugin2 {
    final DlnaControlPanel owner;

    PlayerProjPluginAdapter(DlnaControlPanel owner) {
        this.owner = owner;
    }

}
