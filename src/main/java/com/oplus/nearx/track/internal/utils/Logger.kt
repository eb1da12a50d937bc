package com.oplus.nearx.track.internal.utils

import android.util.Log

/** The track SDK's logger: lines go to android.util.Log under "Track.<tag>". */
class Logger {
    fun verbose(tag: String, msg: String, throwable: Throwable? = null) {
        Log.v("$PREFIX$tag", msg, throwable)
    }

    fun debug(tag: String, msg: String, throwable: Throwable? = null) {
        Log.d("$PREFIX$tag", msg, throwable)
    }

    fun info(tag: String, msg: String, throwable: Throwable? = null) {
        Log.i("$PREFIX$tag", msg, throwable)
    }

    fun warn(tag: String, msg: String, throwable: Throwable? = null) {
        Log.w("$PREFIX$tag", msg, throwable)
    }

    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e("$PREFIX$tag", msg, throwable)
    }

    fun d(tag: String, msg: String, throwable: Throwable? = null) = debug(tag, msg, throwable)

    fun i(tag: String, msg: String, throwable: Throwable? = null) = info(tag, msg, throwable)

    fun w(tag: String, msg: String, throwable: Throwable? = null) = warn(tag, msg, throwable)

    private companion object {
        const val PREFIX = "Track."
    }
}

object LogContext {
    private val logger = Logger()

    @JvmStatic
    fun getLogger(): Logger = logger
}

fun getLogger(): Logger = LogContext.getLogger()
