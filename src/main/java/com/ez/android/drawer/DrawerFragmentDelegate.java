/*
 * Contract for a drawer page: its content fragment, title, and whether the title shows.
 */
package com.ez.android.drawer;

import com.ez.android.base.MBaseFragment;

public interface DrawerFragmentDelegate<T extends MBaseFragment> {
    boolean needShowTitle();
    T getContentFragment();
    String getTitle();
}
