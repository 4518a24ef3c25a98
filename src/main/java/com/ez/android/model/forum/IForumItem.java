/*
 * Common type for the header, sub-header and two-column row items in ForumHelper's lists; it
 * declares no methods.
 */
package com.ez.android.model.forum;

public interface IForumItem {
}
