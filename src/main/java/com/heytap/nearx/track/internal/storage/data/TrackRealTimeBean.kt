package com.heytap.nearx.track.internal.storage.data

import bean.NetBean as ITrackBean
import database.DbColumn
import database.DbTable as DbEntity

/**
 * Row of the track_realtime table.
 */
@DbEntity(tableName = "track_realtime")
data class TrackRealTimeBean(
    override var _id: Long = 0,
    override @DbColumn var eventType: String = "",
    override @DbColumn var eventId: String = "",
    @DbColumn override var eventTime: Long = 0,
    @DbColumn override var eventCount: Long = 0,
    @DbColumn override var appVersion: String = "",
    @DbColumn override var access: String = "",
    @DbColumn override var sequenceId: String = "",
    @DbColumn override var uploadTryCount: Long = 0,
    @DbColumn override var sessionId: String = "",
    @DbColumn override var eventInfo: String = "",
    @DbColumn override var eventExtField: String = ""
) : ITrackBean
