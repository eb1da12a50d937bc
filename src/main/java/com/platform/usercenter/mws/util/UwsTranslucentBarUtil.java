/*
 * Changes the status bar's look through the decor view's system UI flags, changing only the bits
 * in question and keeping every other flag as read. generateTranslucentBar lets the page lay out
 * under a transparent status bar. toStatusbarDark and toStatusbarLight set or clear the
 * light-status-bar bit that makes the bar's icons dark.
 */
package com.platform.usercenter.mws.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class UwsTranslucentBarUtil {
    private UwsTranslucentBarUtil() {
    }

    /** darkText: dark status bar icons and text (for light pages). */
    public static void setStatusBarTextColor(Window window, boolean darkText) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the light-status-bar bit and AND with its complement clears it, so any other
        // flag already set survives.
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The page is drawn under a transparent status bar. */
    public static void generateTranslucentBar(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void toStatusbarDark(Window window) {
        setStatusBarTextColor(window, true);
    }

    public static void toStatusbarLight(Window window) {
        setStatusBarTextColor(window, false);
    }
}
