/*
 * Contract for objects that report whether they are currently visible.
 */
package com.telvitia.common.kit.activity;

public interface VisibilityControl {

	boolean isVisible();
}
