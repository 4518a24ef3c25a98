/*
 * An event with no fields; its type alone is the entire message.
 */
package com.ez.android.event;

public class EventDeleteDraft {
    public EventDeleteDraft() {
    }
}
