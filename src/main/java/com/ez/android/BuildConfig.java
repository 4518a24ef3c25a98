package com.ez.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ez.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_baidu";
  public static final int VERSION_CODE = 514;
  public static final String VERSION_NAME = "1.8.4";
}
