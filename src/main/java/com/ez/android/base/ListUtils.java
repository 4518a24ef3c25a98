/*
 * Tells whether a loaded page is the last one. The list fragment uses the answer to choose the
 * adapter's state.
 */
package com.ez.android.base;

import com.ez.android.api.IPagerResult;

/**
 * Paging decisions of the list screens.
 */
public class ListUtils {

    /**
     * True when no further page exists: nothing was loaded, or fewer rows than a full page.
     */
    public static boolean checkIsLastPage(IPagerResult result, int pageSize) {
        if (result == null || result.isLoadEmpty()) {
            return true;
        }
        // With a page size of 20, a page of 20 rows gives false and a page of 7 gives true.
        return result.getLoadPageSize() < pageSize;
    }
}
