// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.app.Activity;

/** The "now projecting" bar; with nothing projecting there is none. */
public class Nowbar {
    private static final Nowbar INSTANCE = new Nowbar();

    public static Nowbar getInst() {
        return INSTANCE;
    }

    public boolean haveNowbar(Activity activity) {
        return false;
    }

    public void setForceHide(Activity activity, boolean hide) {
    }
}
