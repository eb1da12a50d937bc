/*
 * Colours an activity's status bar from a colour resource: the resource is resolved to a colour
 * value through the activity, then set on its window.
 */
package com.platform.usercenter.support;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;

public final class TranslucentBarUtil {
    private TranslucentBarUtil() {
    }

    /** Tints the status bar with the colour resource. */
    public static void generateTintBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
