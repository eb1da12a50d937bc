/*
 * Adjusts an activity's status bar: it reads the bar's height from the system dimension, makes the
 * bar transparent with content drawn under it, and switches between light and dark icons.
 */
package com.lanmenix.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class StatusBarUtil {
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework's status_bar_height dimen; an id of 0 means it was not found, and
        // the height is then 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTranslucent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // The flags are OR-ed into the current visibility so that flags already set stay;
        // layout-fullscreen lets the content extend behind the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-status-bar flag and leaves the other flags as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
