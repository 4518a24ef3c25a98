// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.app.popup;

public class PopupDef {
    public enum PopupStat { IDLE, READY, SHOWING }
}
