/*
 * Reports a tablet when the screen's size class is large or xlarge, comparing the masked size
 * bits.
 */
package com.lanmenix.base.util;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
