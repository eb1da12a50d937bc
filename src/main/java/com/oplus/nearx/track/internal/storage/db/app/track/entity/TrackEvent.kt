package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import database.DbColumn
import database.DbTable

/** One stored event. eventCacheStatus is 0 while it waits and 1 while it is being uploaded. */
@DbTable(tableName = "track_event")
open class TrackEvent(
    var _id: Long = 0L,
    @DbColumn var appId: Long = 0L,
    @DbColumn var eventType: String = "",
    @DbColumn var eventId: String = "",
    @DbColumn var eventTime: Long = 0L,
    @DbColumn var eventInfo: String = "",
    @DbColumn var dataType: Int = DataType.BIZ.value(),
    @DbColumn var eventNetType: Int = 0,
    @DbColumn var uploadType: Int = UploadType.TIMING.value(),
    @DbColumn var eventCacheStatus: Int = 0
)

/** An event uploaded at the hashed moment of the day. */
class HashTrackEvent : TrackEvent()
