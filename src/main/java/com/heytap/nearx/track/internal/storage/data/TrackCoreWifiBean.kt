/*
 * Holds one tracked event as a row of the "track_core_wifi" table, with each property overriding a
 * member of the imported NetBean type. Every field except _id carries @DbColumn.
 */
package com.heytap.nearx.track.internal.storage.data

import database.DbColumn
import database.DbTable
import bean.NetBean as DbBean

/**
 * All constructor parameters have defaults, so on the JVM Kotlin also generates a no-argument
 * constructor that leaves strings empty and numbers zero.
 */
@DbTable(tableName = "track_core_wifi")
data class TrackCoreWifiBean(
    override var _id: Long = 0L,
    @DbColumn override var eventType: String = "",
    @DbColumn override var eventId: String = "",
    @DbColumn override var eventTime: Long = 0,
    @DbColumn override var eventCount: Long = 0,
    @DbColumn override var appVersion: String = "",
    @DbColumn override var access: String = "",
    @DbColumn override var sequenceId: String = "",
    @DbColumn override var uploadTryCount: Long = 0L,
    @DbColumn override var sessionId: String = "",
    @DbColumn override var eventInfo: String = "",
    @DbColumn override var eventExtField: String = ""
) : DbBean
