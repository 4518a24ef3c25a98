/*
 * Declares an empty class with no members.
 */
package com.ez.android.activity.forum.utils;

public class DisplayImageOptionsFactory {

}
