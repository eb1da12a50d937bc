package com.platform.usercenter.ac.utils;

public final class NetErrorUtil {
    /** The server's codes for an expired or invalid token. */
    private static final int[] TOKEN_INVALID = {3031, 3040};

    private NetErrorUtil() {
    }

    public static boolean isTokenInvalidate(int code) {
        for (int c : TOKEN_INVALID) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
