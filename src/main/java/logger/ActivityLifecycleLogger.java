package logger;

/**
 * The lifecycle logger under its short name; writes through {@link logging.ActivityLifecycleLogger}.
 */
public final class ActivityLifecycleLogger {

    private ActivityLifecycleLogger() {
    }

    public static void i(String message) {
        logging.ActivityLifecycleLogger.log(message);
    }
}
