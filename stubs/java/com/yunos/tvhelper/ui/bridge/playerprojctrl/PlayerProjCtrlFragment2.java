// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is ever found, so projection stays idle.
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

/** The projection control panel; it holds an empty view, as nothing is projecting. */
public class PlayerProjCtrlFragment2 extends Fragment {
    private UiBridgeDef.IPlayerProjPlugin2 plugin;
    private final Stat stat = new Stat();

    public static PlayerProjCtrlFragment2 create(boolean fullScreen) {
        return new PlayerProjCtrlFragment2();
    }

    public void setPlugin(UiBridgeDef.IPlayerProjPlugin2 plugin) {
        this.plugin = plugin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public Stat stat() {
        return stat;
    }

    public View view() {
        return getView();
    }

    public void volumeUp(boolean showUi) {
    }

    public void volumeDown(boolean showUi) {
    }

    public class Stat {
        public boolean haveView() {
            return getView() != null;
        }
    }
}
