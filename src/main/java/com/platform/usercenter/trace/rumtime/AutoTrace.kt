package com.platform.usercenter.trace.rumtime

import com.platform.usercenter.tools.log.UCLogUtil

/**
 * Uploads trace events (maps with "log_tag" and "event_id") to the statistic provider the
 * start-up set; without one, they are only logged.
 */
class AutoTrace private constructor() {

    /** Receives logTag, eventId and the event's fields. */
    fun interface Uploader {
        fun upload(logTag: String, eventId: String, map: Map<String, String>)
    }

    var uploader: Uploader? = null

    fun upload(map: Map<String, String>) {
        UCLogUtil.d("AutoTrace", map.toString())
        uploader?.upload(map["log_tag"] ?: "", map["event_id"] ?: "", map)
    }

    companion object {
        private val INSTANCE = AutoTrace()

        @JvmStatic
        fun get(): AutoTrace = INSTANCE
    }
}
