/*
 * Writes the message to the Android log at info level under the given tag.
 */
package com.platform.account.webview.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
