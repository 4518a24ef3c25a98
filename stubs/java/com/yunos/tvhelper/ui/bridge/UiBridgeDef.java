// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.bridge;

import com.youku.multiscreen.Client;

public class UiBridgeDef {
    public interface IDevpickerListener {
        void onDevSelected(Client dev);
    }

    public interface IPlayerProjPlugin2 {
    }

    public interface IProjDefinitionsPickerListener {
    }

    public enum DlnaDevLabel { NONE, NEW, RECOMMEND, USED }
}
