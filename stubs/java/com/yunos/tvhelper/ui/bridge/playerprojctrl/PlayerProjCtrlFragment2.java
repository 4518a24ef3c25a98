// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

/** The projection control panel: it names the device that plays the video. */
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
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        Client dev = DlnaApiBu.api().proj().req().mDev;
        view.setText("投屏中：" + (dev == null ? "" : dev.getName()));
        return view;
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
