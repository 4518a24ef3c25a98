/*
 * A mutable message passed through EventBus; release sets consumed, and post stops handing the
 * event to further subscribers once it is set.
 */
package com.youku.kubus;

/**
 * One message on the bus: its type (a kubus:// uri), an optional message text and a payload.
 */
public class Event {
    public String type;
    public String message;
    public Object data;
    /**
     * Volatile because release may run on another thread than the loop in post that reads this
     * flag.
     */
    volatile boolean consumed;

    public Event() {
    }

    public Event(String type) {
        this.type = type;
    }

    public Event(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public boolean isConsumed() {
        return consumed;
    }

    @Override
    public String toString() {
        return "Event{" + type + (message != null ? ", " + message : "") + "}";
    }
}
