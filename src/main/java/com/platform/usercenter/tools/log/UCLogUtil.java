/*
 * Each method logs through android.util.Log under "UC_" plus the given tag; the forms without a
 * tag pass "UC", which gives the tag "UC_UC".
 */
package com.platform.usercenter.tools.log;

import android.util.Log;

/**
 * Log helper of the account centre: every call goes to android.util.Log under a "UC" prefix.
 */
public final class UCLogUtil {
    private static final String TAG = "UC";

    private UCLogUtil() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.i(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        e(TAG, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable's toString becomes the message, followed by its stack trace.
        Log.e(TAG + "_" + tag, String.valueOf(throwable), throwable);
    }
}
