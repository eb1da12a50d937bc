package com.heytap.nearx.uikit.utils

object NearDeviceUtil {

    /**
     * The version of the phone maker's own system on top of Android; plain Android has none (0).
     */
    @JvmStatic
    fun getOsVersion(): Int {
        return 0
    }
}
