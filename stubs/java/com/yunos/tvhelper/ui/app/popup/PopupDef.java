// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is ever found, so projection stays idle.
package com.yunos.tvhelper.ui.app.popup;

public class PopupDef {
    public enum PopupStat { IDLE, READY, SHOWING }
}
