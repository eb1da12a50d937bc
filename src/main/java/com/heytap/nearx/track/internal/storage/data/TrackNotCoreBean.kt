/*
 * Holds one tracked event as a row of the "track_not_core" table, each field overriding a
 * TrackBean property so the row works wherever that bean type is expected.
 */
package com.heytap.nearx.track.internal.storage.data

import database.DbTable as DbEntity
import database.DbColumn as DbField
import bean.NetBean as TrackBean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; only _id
 * lacks a DbField annotation.
 */
@DbEntity(tableName = "track_not_core")
data class TrackNotCoreBean(
        override var _id: Long = 0,
        @DbField override var eventType: String = "",
        @DbField override var eventId: String = "",
        @DbField override var eventTime: Long = 0,
        @DbField override var eventCount: Long = 0L,
        @DbField override var appVersion: String = "",
        @DbField override var access: String = "",
        @DbField override var sequenceId: String = "",
        @DbField override var uploadTryCount: Long = 0L,
        @DbField override var sessionId: String = "",
        @DbField override var eventInfo: String = "",
        @DbField override var eventExtField: String = ""
) : TrackBean
