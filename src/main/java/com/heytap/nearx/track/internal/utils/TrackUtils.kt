package com.heytap.nearx.track.internal.utils

import com.heytap.nearx.track.internal.extension.logger
import org.json.JSONObject

object TrackParseUtil {
    /** Copies each entry of data into target and logs it. */
    fun logD(target: JSONObject, data: JSONObject) {
        data.keys().forEach { target.put(it, data.opt(it)) }
        logger.d("TrackParse", "applied $data")
    }
}

object VisualEventUtil {
    /** The event a visual (view and operation) event stands for. */
    data class EventInfo(val eventId: String, val eventType: String, val extend: String)
}
