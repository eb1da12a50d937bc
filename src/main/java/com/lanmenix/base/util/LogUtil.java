/*
 * Writes info and debug logs; String.valueOf passes a null message on as the text "null".
 */
package com.lanmenix.base.util;

import android.util.Log;

public final class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
