package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import org.json.JSONObject

/** An event as the app tracked it, on its way to the store. */
class TrackBean(
    val eventType: String,
    val eventId: String,
    val properties: JSONObject,
    val eventTime: Long = System.currentTimeMillis(),
    val dataType: Int = DataType.BIZ.value(),
    val uploadType: Int = UploadType.TIMING.value()
)
