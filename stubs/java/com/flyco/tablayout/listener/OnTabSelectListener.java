// Stand-in for the outside library FlycoTabLayout (com.flyco.tablayout), which no registry serves for the support library.
package com.flyco.tablayout.listener;

/** Told when the user taps a tab: a new one (onTabSelect) or the current one again (onTabReselect). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
