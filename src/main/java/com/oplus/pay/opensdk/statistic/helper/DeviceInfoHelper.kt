package com.oplus.pay.opensdk.statistic.helper

import android.os.Build
import com.oplus.pay.opensdk.web.util.getSystemPropertyOrDefault

object DeviceInfoHelper {
    /** The Android SDK level. */
    @JvmStatic
    fun getOsVersionSDK(): String = Build.VERSION.SDK_INT.toString()

    /** The phone maker's OS version code (system property ro.build.version.rom.code); 0 when the OS has none. */
    @JvmStatic
    fun getOsVersionCode(): Int =
        getSystemPropertyOrDefault("ro.build.version.rom.code", "0").toIntOrNull() ?: 0
}
