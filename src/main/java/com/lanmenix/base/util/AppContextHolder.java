package com.lanmenix.base.util;

import android.content.Context;

/**
 * Holds the application context; the application class sets it at start.
 */
public final class AppContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
