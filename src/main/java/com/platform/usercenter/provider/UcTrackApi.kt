/*
 * Wraps one TrackApi instance keyed by config.ucApId. The constructor first configures the library
 * statically with the region and APM options, then initializes that instance with the app key,
 * secret and options. The id getters and setters forward to the instance, and track forwards
 * events only while the base class CTA flag allows.
 */
package com.platform.usercenter.provider

import com.oplus.nearx.track.TrackApi
import com.plateform.usercenter.api.entity.SqlHelper
import com.plateform.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Desc TrackApi接入方式
 */
class UcTrackApi(
    config: SqlHelper
) : AbstractTrackApi(config.cta), IPublicStatisticProvider.TrackProvider {

    /**
     * Lazy, so the instance is first obtained on first use, after init has run, with the same
     * ucApId that init passes to obtain.
     */
    private val trackApi by lazy {
        TrackApi.obtain(config.ucApId)
    }

    /**
     * enableRequest is called on TrackApi itself rather than on trackApi, and enableNetRequest
     * makes the same call.
     */
    override fun setCta(netRequestEnable: Boolean) {
        // cta权限变化
        TrackApi.enableRequest(netRequestEnable)
    }

    init {
        TrackApi.Config
            .Builder(config.region)
            .setApmOption(config.apmOption)
            .setApmExtraOption(config.apmExtraOption)
            .build().also { apmConfig ->
                try {
                    // staticInit runs before obtain and init; if either throws, only the message
                    // is logged and construction still completes.
                    TrackApi.staticInit(config.application, apmConfig)
                    TrackApi.obtain(config.ucApId).init(
                        TrackApi.AppInfo
                            .Builder(config.ucApKey, config.ucApSecret)
                            .setAppOption(config.appOption)
                            .build()
                    )
                } catch (e: Exception) {
                    UCLogUtil.w("UcTrackApi", e.message)
                }
            }
    }

    override fun getCustomClientId(): String? {
        return trackApi.getCustomClientId()
    }

    override fun setCustomClientId(customClientId: String) {
        trackApi.setCustomClientId(customClientId)
    }

    override fun clearCustomClientId() {
        trackApi.clearCustomClientId()
    }

    override fun getUserId(): String? {
        return trackApi.getUserId()
    }

    override fun setUserId(userId: String) {
        trackApi.setUserId(userId)
    }

    override fun clearUserId() {
        trackApi.clearUserId()
    }

    override fun track(
        logTag: String,
        eventId: String,
        map: Map<String, String>?
    ) {
        if (!isCta()) {
            UCLogUtil.w("UcTrackApi", "current cta status is false")
            return
        }
        // A null map drops the event silently, without the warning that is logged in the CTA case.
        map?.let {
            trackApi.track(logTag, eventId, map)
        }
    }

    override fun enableNetRequest(enable: Boolean) {
        TrackApi.enableRequest(enable)
    }
}
