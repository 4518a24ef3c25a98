/*
 * Two calls that move the player UI into or out of projection mode.
 */
package com.youku.player2.plugin.dlna;

/**
 * What the projection session asks of the player UI: switch to or leave projection (DLNA) mode.
 */
public interface DlnaModeController {
    void enterDlnaMode();

    void exitDlnaMode();
}
