/*
 * Converts dp to pixels with the display density; dpToPx rounds, so 3 dp at density 1.5 gives 5
 * px.
 */
package util;

import android.content.Context;

public class DimenUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** For lines: never thinner than one pixel. */
    public static int dpToLinePx(Context context, int dp) {
        // Truncates, then raises to 1: 1 dp at density 0.75 gives 0, then 1.
        return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density));
    }
}
