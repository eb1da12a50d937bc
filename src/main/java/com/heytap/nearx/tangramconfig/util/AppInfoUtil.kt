package com.heytap.nearx.tangramconfig.util

object AppInfoUtil {

    /**
     * Set to log every controller verbosely, whatever level it was built with.
     */
    @JvmStatic
    @Volatile
    var logEnable: Boolean = false
}
