/*
 * Each line the config SDK logs is passed on to the track SDK's logger, at a matching level, with
 * the same tag, message and throwable.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.oplus.nearx.track.internal.utils.LogContext

/** Sends the config SDK's log lines to the track SDK's log. */
class CloudConfigLogHook : Logger.LogHook {
    override fun doLog(level: LogLevel, tag: String, message: String, throwable: Throwable?): Boolean {
        val logger = LogContext.getLogger()
        // Only the four named levels keep their own level; any other level, including error, is
        // logged as an error.
        when (level) {
            LogLevel.LEVEL_VERBOSE -> logger.verbose(tag, message, throwable)
            LogLevel.LEVEL_DEBUG -> logger.debug(tag, message, throwable)
            LogLevel.LEVEL_INFO -> logger.info(tag, message, throwable)
            LogLevel.LEVEL_WARNING -> logger.warn(tag, message, throwable)
            else -> logger.error(tag, message, throwable)
        }
        return true
    }
}
