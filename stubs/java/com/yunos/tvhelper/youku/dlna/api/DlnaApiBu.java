// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is ever found, so projection stays idle.
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

import java.util.ArrayList;
import java.util.List;

public class DlnaApiBu {
    private static final Api API = new Api();

    public static Api api() {
        return API;
    }

    public static class Api {
        private final Proj proj = new Proj();
        private final Devs devs = new Devs();
        private final Branding branding = new Branding();

        public Proj proj() { return proj; }
        public Devs devs() { return devs; }
        public Branding branding() { return branding; }
    }

    /** Projection: a request is kept, but with no device it never leaves IDLE. */
    public static class Proj {
        private final List<DlnaPublic.IDlnaProjListener> listeners = new ArrayList<>();
        private DlnaPublic.DlnaProjReq req = new DlnaPublic.DlnaProjReq();

        public void start(DlnaPublic.DlnaProjReq request) {
            if (request != null) {
                req = request;
            }
        }

        public DlnaPublic.DlnaProjStat stat() { return DlnaPublic.DlnaProjStat.IDLE; }
        public DlnaPublic.DlnaPlayerStat getPlayerStat() { return DlnaPublic.DlnaPlayerStat.IDLE; }
        public DlnaPublic.DlnaProjReq req() { return req; }
        public void play() { }
        public void pause() { }
        public void seek(int pos) { }
        public void setVolume(int percent) { }
        public void registerListener(DlnaPublic.IDlnaProjListener l) { if (!listeners.contains(l)) listeners.add(l); }
        public void unregisterListenerIf(DlnaPublic.IDlnaProjListener l) { listeners.remove(l); }
    }

    /** Device search: no renderer answers here. */
    public static class Devs {
        private final List<DlnaPublic.IDlnaDevsListener> listeners = new ArrayList<>();

        public List<Client> devs() { return new ArrayList<>(); }
        public void search() { }
        public void registerListener(DlnaPublic.IDlnaDevsListener l) { if (!listeners.contains(l)) listeners.add(l); }
        public void unregisterListenerIf(DlnaPublic.IDlnaDevsListener l) { listeners.remove(l); }
    }

    public static class Branding {
        public boolean shouldUseMp4(Client client) { return false; }
    }
}
