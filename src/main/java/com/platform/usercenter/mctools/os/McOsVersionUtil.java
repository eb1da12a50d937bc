package com.platform.usercenter.mctools.os;

import android.os.Build;

/**
 * Version code of the phone's OS layer. The vendor ROM's own code is a system property the stock
 * platform does not have; there the Android API level stands in for it.
 */
public final class McOsVersionUtil {
    private McOsVersionUtil() {
    }

    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
