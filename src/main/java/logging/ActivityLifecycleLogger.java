package logging;

import android.util.Log;

/**
 * Logs what happens to the web container's activity and its JS APIs.
 */
public final class ActivityLifecycleLogger {

    private static final String TAG = "WebContainer";

    private ActivityLifecycleLogger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
