package com.heytap.nearx.track

import com.oplus.nearx.track.TrackApi
import org.json.JSONObject

/** The tracker of one module: its events go to the app's track SDK under the module's id. */
open class TrackContext(val moduleId: Long) {
    open fun track(eventType: String, eventId: String, data: JSONObject) {
        val map = data.keys().asSequence().associateWith { data.opt(it)?.toString().orEmpty() }
        TrackApi.obtain(moduleId).track(eventType, eventId, map)
    }
}
