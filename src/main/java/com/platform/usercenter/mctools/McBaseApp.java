package com.platform.usercenter.mctools;

import android.content.Context;

/**
 * Holds the application context for the mc tools; set once at start-up.
 */
public final class McBaseApp {
    private static Context sContext;

    private McBaseApp() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
