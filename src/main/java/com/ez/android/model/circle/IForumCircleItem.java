/*
 * Common type for the header and row items in the list that parserCircles builds; it declares no
 * methods.
 */
package com.ez.android.model.circle;

public interface IForumCircleItem {
}
