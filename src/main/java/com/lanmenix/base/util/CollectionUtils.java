/*
 * Treats a null collection the same as an empty one.
 */
package com.lanmenix.base.util;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
