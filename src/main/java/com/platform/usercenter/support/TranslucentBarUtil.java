package com.platform.usercenter.support;

import android.app.Activity;
import android.graphics.Color;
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

    /** Makes the status bar transparent over the content. */
    public static void generateTranslucentBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
