/*
 * Reads the display width and height in pixels from the display metrics of the application
 * context's resources.
 */
package com.lanmenix.base.util;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
