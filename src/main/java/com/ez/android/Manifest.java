/*
 * Permission name constants for push-message delivery.
 */
package com.ez.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ez.android.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.ez.android.permission.MIPUSH_RECEIVE";
  }
}
