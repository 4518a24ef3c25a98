// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.event;

public enum EventType {
    ALARM(65501),
    COUNTER(65502),
    OFFLINE_COUNTER(65133),
    STAT(65503);

    private final int eventId;

    EventType(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    /** null for an unknown id. */
    public static EventType getEventType(int eventId) {
        for (EventType t : values()) {
            if (t.eventId == eventId) {
                return t;
            }
        }
        return null;
    }
}
