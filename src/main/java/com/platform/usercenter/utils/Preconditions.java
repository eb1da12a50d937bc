/*
 * Forwards checkNotNull to the tools Preconditions class and returns what that call returns.
 */
package com.platform.usercenter.utils;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        return com.platform.usercenter.tools.Preconditions.checkNotNull(reference);
    }
}
