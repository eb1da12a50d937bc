/*
 * Holds one shared application context for the SDK; c returns null until init has run.
 */
package com.heytap.mspsdk.core;

import android.content.Context;

public class SdkRunTime {
    private static final SdkRunTime INSTANCE = new SdkRunTime();
    private Context context;

    public static SdkRunTime e() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public Context c() {
        return context;
    }
}
