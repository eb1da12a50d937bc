package com.oplus.nearx.track

/**
 * 数据class,获取匿名设备id等信息
 *
 * @param duid 当前手机唯一标识
 * @param ouid 当前手机Open唯一标识
 */
internal data class StdId(
    private val duid: String?,
    private val ouid: String?
){
    /**
     * Either id may be null; the getters return it as given.
     */
    fun getDuidValue(): String? {
        return duid
    }

    fun getOuidValue(): String? {
        return ouid
    }
}
