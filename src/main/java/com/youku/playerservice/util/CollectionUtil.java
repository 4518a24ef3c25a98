/*
 * Treats a null list the same as an empty one.
 */
package com.youku.playerservice.util;

import java.util.List;

public class CollectionUtil {

    public static boolean isEmpty(List<?> list) {
        return (list == null || list.isEmpty());
    }

}
