package com.platform.usercenter;

import android.content.Context;

/**
 * Application holder of the account centre: the application context, set by the start-up.
 */
public class BaseApp {
    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
