/*
 * Immutable pair of an upload track type code and a system property name, read back through two
 * getters.
 */
package com.oplus.nearx.track

/**
 * [trackType]上传数据类型
 * @param systemProperty system属性名称,默认为空字符串
 */
internal data class TrackTypeBean(
    private val trackType: Int,
    private val systemProperty: String = ""
){
    fun getTrackTypeValue(): Int {
        return trackType
    }

    fun getSystemPropertyValue(): String {
        return systemProperty
    }
}
