/*
 * An event class with no members; its type alone is the whole payload.
 */
package com.ez.android.event;

public class UserLogoutEvent {
}
