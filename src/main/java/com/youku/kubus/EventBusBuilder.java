/*
 * Collects options for a new EventBus; loggable turns on a verbose log line for every post.
 */
package com.youku.kubus;

public class EventBusBuilder {
    boolean loggable;

    public EventBusBuilder loggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public EventBus build() {
        return new EventBus(this);
    }
}
