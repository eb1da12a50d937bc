/*
 * Creates an empty mutable HashSet with its element type inferred from the caller.
 */
package com.platform.usercenter.tools.datastructure;

import java.util.HashSet;

public final class Sets {
    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<>();
    }
}
