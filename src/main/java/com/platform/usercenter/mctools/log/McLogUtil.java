/*
 * Thin wrappers over android.util.Log under a default tag, plus a dev-mode switch read from
 * AppConfig. Only detailE depends on that switch.
 */
package com.platform.usercenter.mctools.log;

import android.util.Log;

import com.platform.usercenter.mctools.McBaseApp;

import config.AppConfig;

public final class McLogUtil {
    private static final String TAG = "Mc";

    private McLogUtil() {
    }

    /** Debug builds log in detail; the setting {@code mc_dev_mode} ("true") turns it on. */
    public static boolean devMode() {
        // The setting is read on every call. Any value other than exactly "true", including a
        // missing one, means off.
        return "true".equals(AppConfig.getValue(McBaseApp.getContext(), "mc_dev_mode"));
    }

    /** Whether the SDKs started from here keep their own logs on. */
    public static boolean getDecideResult() {
        // Gives the same result as devMode, so the SDKs' own logging follows the same setting.
        return devMode();
    }

    public static void detailE(String msg) {
        // This logs only in dev mode, which is checked again on each call.
        if (devMode()) {
            e(TAG, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        // The throwable's toString becomes the message, and its stack trace is logged with it.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
