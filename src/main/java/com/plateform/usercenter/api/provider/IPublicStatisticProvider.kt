/*
 * Declares what every tracking provider shares: consent, the network upload switch and clearing
 * the user id. Three sub-interfaces each add user-id handling and one event call. NearMeProvider
 * returns a non-null user id, TrackProvider requires a non-null one when setting it, and
 * NearTrackProvider allows null both ways. TrackProvider also keeps a custom client id and accepts
 * a null event map.
 */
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

    interface NearTrackProvider : IPublicStatisticProvider {
        fun getUserId(): String?

        fun setUserId(userId: String?)

        fun commit(logTag: String, eventId: String, map: Map<String, String>)
    }

    interface TrackProvider : IPublicStatisticProvider {
        fun getUserId(): String?

        fun setUserId(userId: String)

        fun getCustomClientId(): String?

        fun setCustomClientId(customClientId: String)

        fun clearCustomClientId()

        fun track(logTag: String, eventId: String, map: Map<String, String>?)
    }
}
