/*
 * Single-method contract that callers use to send a page's content back to its top.
 */
package com.telvitia.common.ui.action;

/**
 * A page that can scroll its content back to the top.
 */
public interface ScrollControl {
    void scrollToTop();
}
