/*
 * Contract for any source that exposes its items as a list.
 */
package com.ez.android.activity.forum.image;

import java.util.List;

public interface AbstractProvider {
    public List<?> getList();
}
