// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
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

    /** Projection: a request to a found device plays on it at once; any other request is dropped. */
    public static class Proj {
        private final List<DlnaPublic.IDlnaProjListener> listeners = new ArrayList<>();
        private DlnaPublic.DlnaProjReq req = new DlnaPublic.DlnaProjReq();
        private DlnaPublic.DlnaProjStat stat = DlnaPublic.DlnaProjStat.IDLE;
        private DlnaPublic.DlnaPlayerStat playerStat = DlnaPublic.DlnaPlayerStat.IDLE;

        public void start(DlnaPublic.DlnaProjReq request) {
            if (request == null || !API.devs.found.contains(request.mDev)) {
                return;
            }
            req = request;
            stat = DlnaPublic.DlnaProjStat.PLAYING;
            playerStat = DlnaPublic.DlnaPlayerStat.PLAYING;
            for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) {
                l.onProjStarted();
            }
        }

        public DlnaPublic.DlnaProjStat stat() { return stat; }
        public DlnaPublic.DlnaPlayerStat getPlayerStat() { return playerStat; }
        public DlnaPublic.DlnaProjReq req() { return req; }
        public void play() { if (stat != DlnaPublic.DlnaProjStat.IDLE) playerStat = DlnaPublic.DlnaPlayerStat.PLAYING; }
        public void pause() { if (stat != DlnaPublic.DlnaProjStat.IDLE) playerStat = DlnaPublic.DlnaPlayerStat.PAUSED; }
        public void seek(int pos) { }
        public void setVolume(int percent) { }
        public void registerListener(DlnaPublic.IDlnaProjListener l) { if (!listeners.contains(l)) listeners.add(l); }
        public void unregisterListenerIf(DlnaPublic.IDlnaProjListener l) { listeners.remove(l); }
    }

    /** Device search: no renderer answers here, so only the devices a test adds are found. */
    public static class Devs {
        private final List<DlnaPublic.IDlnaDevsListener> listeners = new ArrayList<>();
        private final List<Client> found = new ArrayList<>();

        public List<Client> devs() { return new ArrayList<>(found); }

        public void add(Client dev) { found.add(dev); }

        public void search() { }
        public void registerListener(DlnaPublic.IDlnaDevsListener l) { if (!listeners.contains(l)) listeners.add(l); }
        public void unregisterListenerIf(DlnaPublic.IDlnaDevsListener l) { listeners.remove(l); }
    }

    public static class Branding {
        public boolean shouldUseMp4(Client client) { return false; }
    }
}
