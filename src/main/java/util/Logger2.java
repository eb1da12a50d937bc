/*
 * Static debug logger that writes to Log.d under the tag set by init, and drops messages unless
 * debug is on.
 */
package util;

import android.util.Log;

public final class Logger2 {
    public static boolean debug;
    private static String tag = "Logger2";

    public static void init(String logTag, boolean isDebug) {
        tag = logTag;
        debug = isDebug;
    }

    public static void log(String msg) {
        if (debug) {
            // String.valueOf logs a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
