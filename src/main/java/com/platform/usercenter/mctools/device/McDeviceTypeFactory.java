/*
 * Classifies the device as a tablet from the screen size class in the resource configuration;
 * UCDefaultBizHeader maps this to the pad device type.
 */
package com.platform.usercenter.mctools.device;

import android.content.Context;
import android.content.res.Configuration;

public final class McDeviceTypeFactory {
    private McDeviceTypeFactory() {
    }

    /** A tablet: the screen is at least "large". */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so large and xlarge both count as a pad.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
