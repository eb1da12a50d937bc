package com.android.realme.utils;

import androidx.core.content.ContextCompat;

import com.lanmenix.base.util.AppContextHolder;

/**
 * Resources of the application.
 */
public final class ResHelper {

    public static int getDimensionPixelOffsets(int dimenRes) {
        return AppContextHolder.getContext().getResources().getDimensionPixelOffset(dimenRes);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContextHolder.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return AppContextHolder.getContext().getString(stringRes);
    }
}
