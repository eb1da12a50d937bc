/*
 * Holds one row of the track_core_all_net table; every constructor property except _id carries
 * @DbColumn, and all are mutable vars with empty-string or zero defaults that override NetBean
 * members.
 */
package com.heytap.nearx.track.internal.storage.data

import database.DbColumn
import database.DbTable
import bean.NetBean

/**
 * The table name is fixed here, so changing it points this bean at a different table.
 */
@DbTable(tableName = "track_core_all_net")
data class TrackCoreAllNetBean(
    override var _id: Long = 0L,
    @DbColumn
    override var eventType: String = "", // 事件类型
    @DbColumn
    override var eventId: String = "", // 事件 id
    @DbColumn
    override var eventTime: Long = 0, // 事件时间
    @DbColumn
    override var eventCount: Long = 0,    // 事件次数
    @DbColumn
    override var appVersion: String = "", // 应用版本
    @DbColumn
    override var access: String = "", // 接入方式
    @DbColumn
    override var sequenceId: String = "", // 序列 id
    @DbColumn
    override var uploadTryCount: Long = 0,    // 上传尝试次数
    @DbColumn
    override var sessionId: String = "", // 会话 id
    @DbColumn
    override var eventInfo: String = "",  // 事件信息
    @DbColumn
    override var eventExtField: String = ""  // 事件扩展字段
) : NetBean
