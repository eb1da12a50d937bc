package com.plateform.usercenter.api.provider

/**
 * The account centre's statistics, one nested provider per tracking SDK generation.
 */
interface IPublicStatisticProvider {
    fun setCta(netRequestEnable: Boolean)

    fun clearUserId()

    fun enableNetRequest(enable: Boolean)

    interface NearMeProvider : IPublicStatisticProvider {
        fun getUserId(): String

        fun setUserId(userId: String?)

        fun onCommon(isNowUpload: Boolean, logTag: String, eventId: String, map: Map<String, String>)
    }
}
