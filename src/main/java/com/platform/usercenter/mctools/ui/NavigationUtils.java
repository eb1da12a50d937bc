/*
 * Reads the system navigation mode from secure settings and sets the window's navigation bar
 * colour.
 */
package com.platform.usercenter.mctools.ui;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public final class NavigationUtils {
    private NavigationUtils() {
    }

    /** Gesture navigation: the system's navigation mode setting is 2. */
    public static boolean isGestureNavMode(Context context) {
        // A missing setting defaults to 0 and so counts as not gesture mode.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    public static void tintNavigationColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
