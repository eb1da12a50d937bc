package com.oplus.webcontainer.basic.utils;

import android.content.Context;

/**
 * The application context, kept when a web engine is created.
 */
public final class AppContextUtils {

    private static Context appContext;

    private AppContextUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
