package com.platform.usercenter.support.util;

import android.content.Context;

public final class ScreenAdapterUtil {
    private ScreenAdapterUtil() {
    }

    /** True when the window is at least 8 layout-grid columns wide (600dp and up). */
    public static boolean isGridLeast8(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }
}
