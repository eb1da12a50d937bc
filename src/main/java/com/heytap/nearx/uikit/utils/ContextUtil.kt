package com.heytap.nearx.uikit.utils

import android.app.ActivityManager
import android.content.Context

object ContextUtil {

    /**
     * Blur costs too much on a low-memory device.
     */
    @JvmStatic
    fun isBlurDisabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager == null || manager.isLowRamDevice
    }
}
