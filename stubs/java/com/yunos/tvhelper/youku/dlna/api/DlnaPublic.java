// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

public class DlnaPublic {
    public enum DlnaProjStat { IDLE, STARTING, PLAYING }

    public enum DlnaPlayerStat { IDLE, PLAYING, PAUSED }

    public enum DlnaProjMode { NORMAL, NORMAL_2 }

    public interface IDlnaDevsListener {
        default void onDevsChanged() {
        }
    }

    public interface IDlnaProjListener {
        /** The device took the request and plays it. */
        void onProjStarted();
    }

    /** One projection request. */
    public static class DlnaProjReq {
        public Client mDev;
        public String mUrl;
        public String mTitle;
        public DlnaProjMode mMode;
        public String mVid;
        public int mDuration;
        public int mStartPos;
        public String mDefinition;
    }

    public static class DlnaProjReqBuilder {
        private final DlnaProjReq req = new DlnaProjReq();

        public DlnaProjReqBuilder setClient(Client client) { req.mDev = client; return this; }
        public DlnaProjReqBuilder setUrl(String url) { req.mUrl = url; return this; }
        public DlnaProjReqBuilder setTitle(String title) { req.mTitle = title; return this; }
        public DlnaProjReqBuilder setProjMode(DlnaProjMode mode) { req.mMode = mode; return this; }
        public DlnaProjReqBuilder setVid(String vid) { req.mVid = vid; return this; }
        public DlnaProjReqBuilder setDuration(int duration) { req.mDuration = duration; return this; }
        public DlnaProjReqBuilder setStartPos(int startPos) { req.mStartPos = startPos; return this; }
        public DlnaProjReqBuilder setDefinition(String definition) { req.mDefinition = definition; return this; }

        public DlnaProjReq build() {
            return req;
        }
    }
}
