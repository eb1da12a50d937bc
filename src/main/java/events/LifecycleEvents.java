/*
 * Fixed log lines for the web container activity's back press, creation and destruction. The
 * private constructor keeps the class static-only.
 */
package events;

/**
 * Log texts of the web container activity's lifecycle.
 */
public final class LifecycleEvents {

    private LifecycleEvents() {
    }

    public static String backPressed() {
        return "WebContainerActivity onBackPressed";
    }

    public static String created() {
        return "WebContainerActivity onCreate";
    }

    public static String destroyed() {
        return "WebContainerActivity onDestroy";
    }
}
