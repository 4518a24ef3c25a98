/*
 * Contract for a fragment that can reload its content on request.
 */
package com.ez.android.activity;

public interface IRefreshableFragment {
    void refresh();
}
