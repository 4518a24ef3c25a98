/*
 * Contract for a host that opens a drawer for a page delegate, optionally immediately, and closes
 * it.
 */
package com.ez.android.drawer;

public interface DrawerHostDelegate {
    void openDrawer(DrawerFragmentDelegate delegate);
    void openDrawer(DrawerFragmentDelegate delegate, boolean immediate);
    void closeDrawer();
}
