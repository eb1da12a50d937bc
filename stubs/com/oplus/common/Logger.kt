// Stand-in for the vendor base library's logger (com.oplus.common), which no registry serves: a
// tagged logger writing to android.util.Log at or above its level, with an optional hook that sees
// every line first and may swallow it.
package com.oplus.common

import android.util.Log

enum class LogLevel { LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_NONE }

class Logger(private val logLevel: LogLevel, private val defaultTag: String) {

    /** Returns true when it has handled the line, which is then not written to the log. */
    interface Hook {
        fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?): Boolean
    }

    private var hook: Hook? = null

    fun setHook(hook: Hook) {
        this.hook = hook
    }

    fun debug(tag: String, msg: String, throwable: Throwable? = null) = log(LogLevel.LEVEL_DEBUG, tag, msg, throwable)

    fun info(tag: String, msg: String, throwable: Throwable? = null) = log(LogLevel.LEVEL_INFO, tag, msg, throwable)

    fun warn(tag: String, msg: String, throwable: Throwable? = null) = log(LogLevel.LEVEL_WARNING, tag, msg, throwable)

    fun error(tag: String, msg: String, throwable: Throwable? = null) = log(LogLevel.LEVEL_ERROR, tag, msg, throwable)

    private fun log(level: LogLevel, tag: String, msg: String, throwable: Throwable?) {
        if (level < logLevel || hook?.log(level, tag, msg, throwable) == true) {
            return
        }
        val fullTag = "$defaultTag.$tag"
        when (level) {
            LogLevel.LEVEL_VERBOSE -> Log.v(fullTag, msg, throwable)
            LogLevel.LEVEL_DEBUG -> Log.d(fullTag, msg, throwable)
            LogLevel.LEVEL_INFO -> Log.i(fullTag, msg, throwable)
            LogLevel.LEVEL_WARNING -> Log.w(fullTag, msg, throwable)
            else -> Log.e(fullTag, msg, throwable)
        }
    }
}

object LogHelper {
    fun debug(logger: Logger?, tag: String, msg: String) {
        logger?.debug(tag, msg)
    }
}
