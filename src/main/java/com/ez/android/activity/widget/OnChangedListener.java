/*
 * Callback that reports a boolean change for a string key.
 */
package com.ez.android.activity.widget;

public abstract interface OnChangedListener {
	abstract void OnChanged(String sKey, boolean bValue);
}
