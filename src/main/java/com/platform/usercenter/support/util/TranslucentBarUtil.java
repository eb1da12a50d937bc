package com.platform.usercenter.support.util;

import android.app.Activity;
import android.graphics.Color;

/** Status bar colouring of the SDK's screens (colour values, not resources). */
public final class TranslucentBarUtil {
    private TranslucentBarUtil() {
    }

    public static void generateTranslucentBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void generateTintBar(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
