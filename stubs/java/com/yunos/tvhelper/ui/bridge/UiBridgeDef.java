// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is ever found, so projection stays idle.
package com.yunos.tvhelper.ui.bridge;

public class UiBridgeDef {
    public interface IDevpickerListener {
    }

    public interface IPlayerProjPlugin2 {
    }

    public interface IProjDefinitionsPickerListener {
    }

    public enum DlnaDevLabel { NONE, NEW, RECOMMEND, USED }
}
