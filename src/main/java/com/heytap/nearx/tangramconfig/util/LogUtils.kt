package com.heytap.nearx.tangramconfig.util

import android.util.Log
import com.heytap.common.Logger

/**
 * Logs through the last built controller's logger, else through android.util.Log.
 */
object LogUtils {

    @Volatile
    private var logger: Logger? = null

    fun attach(logger: Logger) {
        this.logger = logger
    }

    fun d(tag: String, msg: String) {
        logger?.debug(tag, msg) ?: Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        logger?.error(tag, msg) ?: Log.e(tag, msg)
    }
}
