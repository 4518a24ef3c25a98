package com.ez.android.modeV2;

/**
 * 话题
 */
public class Tweet {
}
