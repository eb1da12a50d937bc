/*
 * Converts dp to pixels and resolves colours, using the application context from AppContextHolder.
 */
package com.lanmenix.base.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {
    public static int dpToPx(float dp) {
        // applyDimension multiplies by the density and the cast truncates: 10.5 dp at density 2.0
        // gives 21, and 1.3 dp at density 1.5 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContextHolder.getContext().getResources().getDisplayMetrics());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int toPixel(float dp) {
        return dpToPx(dp);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContextHolder.getContext(), colorRes);
    }
}
