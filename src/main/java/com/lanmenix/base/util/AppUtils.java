/*
 * Reads the package name through AppContextHolder, which must be initialised first.
 */
package com.lanmenix.base.util;

public final class AppUtils {
    public static String getApplicationId() {
        return AppContextHolder.getContext().getPackageName();
    }
}
