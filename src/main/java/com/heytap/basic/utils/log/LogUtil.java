/*
 * Writes errors to the Android log at error level, with their stack traces.
 */
package com.heytap.basic.utils.log;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * String.valueOf turns a null message into the text "null".
     */
    public static void logThrowable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
