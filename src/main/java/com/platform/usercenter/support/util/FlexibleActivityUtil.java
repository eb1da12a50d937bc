package com.platform.usercenter.support.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen as a flexible window: the platform has no side-window mode, so the screen opens as
 * usual, carrying where it would sit and whether it descends from the caller.
 */
public final class FlexibleActivityUtil {
    public static final String EXTRA_FLEXIBLE_POSITION = "flexible_position";
    public static final String EXTRA_FLEXIBLE_DESCENDANT = "flexible_descendant";

    private FlexibleActivityUtil() {
    }

    public static void startActivity(Activity activity, Intent intent, int position, boolean isDescendant) {
        intent.putExtra(EXTRA_FLEXIBLE_POSITION, position);
        intent.putExtra(EXTRA_FLEXIBLE_DESCENDANT, isDescendant);
        activity.startActivity(intent);
    }
}
