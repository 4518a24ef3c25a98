/*
 * Contract for a fragment that refreshes its currently shown page.
 */
package com.ez.android.activity;

public interface IPagerRefreshableFragment {
    void refreshCurrentFragment();
}
