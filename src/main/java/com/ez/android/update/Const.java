/*
 * String names for the update notification channel and the notification id.
 */
package com.ez.android.update;

public class Const {

    public static final String NOTIFY_CHANNEL_NAME = "channel_update";
    public static final String NOTIFY_ID = "update";
}
