/*
 * Static wrappers over android.util.Log at info and error level; the class has no instances.
 */
package log;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
