package com.oplus.nearx.track.internal.utils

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

    fun eventClass(uploadType: Int): Class<out TrackEvent> =
        if (uploadType == UploadType.HASH.value()) HashTrackEvent::class.java else TrackEvent::class.java

    fun toJson(event: TrackEvent): JSONObject = JSONObject()
        .put("_id", event._id)
        .put("appId", event.appId)
        .put("eventType", event.eventType)
        .put("eventId", event.eventId)
        .put("eventTime", event.eventTime)
        .put("eventInfo", event.eventInfo)
        .put("dataType", event.dataType)
        .put("eventNetType", event.eventNetType)
        .put("uploadType", event.uploadType)
        .put("eventCacheStatus", event.eventCacheStatus)

    fun toEvent(json: String): TrackEvent? = try {
        val obj = JSONObject(json)
        (if (obj.optInt("uploadType") == UploadType.HASH.value()) HashTrackEvent() else TrackEvent()).apply {
            _id = obj.optLong("_id")
            appId = obj.optLong("appId")
            eventType = obj.optString("eventType")
            eventId = obj.optString("eventId")
            eventTime = obj.optLong("eventTime")
            eventInfo = obj.optString("eventInfo")
            dataType = obj.optInt("dataType")
            eventNetType = obj.optInt("eventNetType")
            uploadType = obj.optInt("uploadType")
            eventCacheStatus = obj.optInt("eventCacheStatus")
        }
    } catch (e: Exception) {
        getLogger().error("EventConverter", "toEvent: error=$e")
        null
    }
}
