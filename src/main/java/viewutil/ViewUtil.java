package viewutil;

import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Hides the view from accessibility services (a screen reader skips it). */
    public static void disableAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
