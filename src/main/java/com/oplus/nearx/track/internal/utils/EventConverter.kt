/*
 * Maps upload types to event classes and back, and converts events to and from JSON with Gson.
 */
package com.oplus.nearx.track.internal.utils

import com.google.gson.Gson
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.HashTrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import org.json.JSONObject

object EventConverter {
    /** Every event goes on any network. */
    const val NET_TYPE_ALL = 0

    fun getEventNetType(classType: Class<out TrackEvent>): Int = NET_TYPE_ALL

    fun getUploadType(classType: Class<out TrackEvent>): Int =
        if (HashTrackEvent::class.java.isAssignableFrom(classType)) UploadType.HASH.value() else UploadType.TIMING.value()

    /**
     * HASH gives HashTrackEvent and any other value gives TrackEvent; getUploadType maps the
     * classes back.
     */
    fun eventClass(uploadType: Int): Class<out TrackEvent> =
        if (uploadType == UploadType.HASH.value()) HashTrackEvent::class.java else TrackEvent::class.java

    fun toJson(event: TrackEvent): JSONObject = JSONObject(Gson().toJson(event))

    fun toEvent(json: String): TrackEvent? = try {
        // The JSON is parsed twice: first for uploadType, where a missing field reads as 0
        // (TIMING), then by Gson into that class; malformed input is logged and gives null.
        Gson().fromJson(json, eventClass(JSONObject(json).optInt("uploadType")))
    } catch (e: Exception) {
        getLogger().error("EventConverter", "toEvent: error=$e")
        null
    }
}
