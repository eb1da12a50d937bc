// Stand-in for the vendor base library's logger (com.heytap.common), which no registry serves: it
// hands each line at or above its level to the hook, and to android.util.Log unless the hook took it.
package com.heytap.common

import android.util.Log

class Logger(private val level: LogLevel, private val defaultTag: String) {

    /** Gets every line that passes the level; returning true keeps it out of android.util.Log. */
    interface LogHook {
        fun doLog(level: LogLevel, tag: String, message: String, throwable: Throwable?): Boolean
    }

    @Volatile
    private var logHook: LogHook? = null

    fun setLogHook(hook: LogHook) {
        logHook = hook
    }

    @JvmOverloads
    fun debug(tag: String, message: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_DEBUG, tag, message, throwable)

    fun info(tag: String, message: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_INFO, tag, message, throwable)

    fun warn(tag: String, message: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_WARNING, tag, message, throwable)

    fun error(tag: String, message: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_ERROR, tag, message, throwable)

    fun d(tag: String, message: String, throwable: Throwable? = null) = debug(tag, message, throwable)

    fun i(tag: String, message: String, throwable: Throwable? = null) = info(tag, message, throwable)

    fun w(tag: String, message: String, throwable: Throwable? = null) = warn(tag, message, throwable)

    fun log(tag: String, message: String) = print(LogLevel.LEVEL_VERBOSE, tag, message, null)

    private fun print(at: LogLevel, tag: String, message: String, throwable: Throwable?) {
        if (at < level) return
        if (logHook?.doLog(at, tag, message, throwable) == true) return
        val fullTag = if (defaultTag.isEmpty()) tag else "$defaultTag.$tag"
        when (at) {
            LogLevel.LEVEL_ERROR -> Log.e(fullTag, message, throwable)
            LogLevel.LEVEL_WARNING -> Log.w(fullTag, message, throwable)
            LogLevel.LEVEL_INFO -> Log.i(fullTag, message, throwable)
            else -> Log.d(fullTag, message, throwable)
        }
    }
}
