// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.alibaba.analytics.core.logbuilder;

/** The session starts when the process first asks for it. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final long sessionTimestamp = System.currentTimeMillis();

    public static SessionManager getInstance() {
        return instance;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }
}
