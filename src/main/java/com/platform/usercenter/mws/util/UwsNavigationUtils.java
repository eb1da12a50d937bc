package com.platform.usercenter.mws.util;

import android.app.Activity;

import com.platform.usercenter.mctools.ui.NavigationUtils;

public final class UwsNavigationUtils {
    private UwsNavigationUtils() {
    }

    /** With gesture navigation the page scrolls under the bar: the window needs no bottom padding. */
    public static void scrollPageNoNeedPadding(Activity activity) {
        if (NavigationUtils.isGestureNavMode(activity)) {
            activity.getWindow().getDecorView().getRootView().setPadding(0, 0, 0, 0);
        }
    }
}
